/*
 * Binds the boolean_input_layout layout through androidx data binding: it shows a title, shows or
 * hides a required marker, and hands a yes/no radio group to callers. setTitle and setRequired
 * each store a value, set their own dirty bit and request a rebind. executeBindings then writes
 * only the values whose bits are set into the views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.padma.R;

/**
 * Binding of layout boolean_input_layout: its root, the views its callers use and the values it shows.
 */
public class BooleanInputLayoutBinding extends ViewDataBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 5 are found by id. Slots 0 to 2 (root, title and required marker) are found
        // by their layout tags, which the constructor clears.
        sViewsWithIds.put(R.id.radio_group, 3);
        sViewsWithIds.put(R.id.rb_yes, 4);
        sViewsWithIds.put(R.id.rb_no, 5);
    }

    @NonNull
    public final RadioGroup radioGroup;
    @NonNull
    public final RadioButton rbYes;
    @NonNull
    public final RadioButton rbNo;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView textTitle;
    @NonNull
    private final TextView textRequired;
    private String title;
    private Boolean required;
    /**
     * Bit 0x1 marks the title and bit 0x2 the required flag. invalidateAll sets both (0x3), so the
     * first pass writes both views.
     */
    private long mDirtyFlags = -1;

    public BooleanInputLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private BooleanInputLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        radioGroup = (RadioGroup) bindings[3];
        rbYes = (RadioButton) bindings[4];
        rbNo = (RadioButton) bindings[5];
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        textTitle = (TextView) bindings[1];
        textTitle.setTag(null);
        textRequired = (TextView) bindings[2];
        textRequired.setTag(null);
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

    public void setRequired(Boolean required) {
        this.required = required;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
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
            // The flags are copied and zeroed under the lock. A setter called during the pass
            // therefore sets its bit again and gets another rebind, so no change is lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // Example: after only setTitle("Name"), the flags are 0x1, so the title text changes
            // and the marker's visibility is left untouched.
            this.textTitle.setText(title);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // safeUnbox turns a null Boolean into false, so if required was never set, or was set
            // to null, the marker is hidden with GONE rather than left invisible.
            this.textRequired.setVisibility(safeUnbox(required) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x3L;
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
