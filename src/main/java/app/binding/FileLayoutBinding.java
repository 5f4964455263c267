/*
 * Drives a file-picking form row: a title, a required marker, a pick button, the chosen file name
 * and an embedded description box. Six setters each store a value, set one dirty bit from 0x1 to
 * 0x20 and schedule a rebind; executeBindings snapshots and clears the bits under the lock and
 * applies only the matching view changes. The description box is a DescriptionLayoutBinding built
 * over the view found for R.id.layout_description, and its EditText receives the description
 * value.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.padma.R;

/**
 * Binding of layout file_layout: its root, the views its callers use and the values it shows.
 */
public class FileLayoutBinding extends ViewDataBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_pick_file, 4);
        // Slot 5 holds the plain view under layout_description; the constructor wraps it rather
        // than casting it.
        sViewsWithIds.put(R.id.layout_description, 5);
    }

    @NonNull
    public final Button btnPickFile;
    @NonNull
    public final DescriptionLayoutBinding layoutDescription;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView textTitle;
    @NonNull
    private final TextView textRequired;
    @NonNull
    private final TextView textFileName;
    private String title;
    private boolean editable;
    private Boolean required;
    private String fileName;
    private boolean fileSelected;
    private String description;
    /**
     * Bits: 0x1 title, 0x2 editable, 0x4 required, 0x8 file name, 0x10 file selected, 0x20
     * description.
     */
    private long mDirtyFlags = -1;

    public FileLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: root, title, required marker, file name, pick button and the description
        // view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private FileLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        btnPickFile = (Button) bindings[4];
        // Built in the constructor, before the first pass, because the 0x20 branch writes into its
        // EditText.
        layoutDescription = DescriptionLayoutBinding.bind((View) bindings[5]);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        textTitle = (TextView) bindings[1];
        textTitle.setTag(null);
        textRequired = (TextView) bindings[2];
        textRequired.setTag(null);
        textFileName = (TextView) bindings[3];
        textFileName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    /**
     * Boxed so null can be passed; executeBindings treats null as false.
     */
    public void setRequired(Boolean required) {
        this.required = required;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        requestRebind();
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        requestRebind();
    }

    public void setFileSelected(boolean fileSelected) {
        this.fileSelected = fileSelected;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        requestRebind();
    }

    public void setDescription(String description) {
        this.description = description;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing inside the lock means a setter called mid-pass marks its bit again for the
            // next pass.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            this.textTitle.setText(title);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // When editable is false the pick button is disabled.
            this.btnPickFile.setEnabled(editable);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // safeUnbox turns null into false, so a null value hides the marker instead of
            // throwing.
            this.textRequired.setVisibility(safeUnbox(required) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Text and visibility of the file name have separate bits: setFileName("a.pdf") alone
            // (0x8) changes the text but leaves the view GONE if fileSelected is false.
            this.textFileName.setText(fileName);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            this.textFileName.setVisibility(fileSelected ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Setting this text replaces whatever is in the box at that moment.
            this.layoutDescription.etDescription.setText(description);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x3f sets all six bits, so the first pass applies the defaults too: the pick button
            // starts disabled and the file name and required marker start hidden until setters
            // change them.
            mDirtyFlags = 0x3fL;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
}
