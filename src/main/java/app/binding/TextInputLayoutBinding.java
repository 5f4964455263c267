/*
 * Exposes a text input field and its enclosing input layout and shows two strings in them: value
 * as the field's text and title as the layout's hint. Each setter stores its string, sets its own
 * dirty bit and schedules a rebind; executeBindings then pushes only the strings whose bits are
 * set. invalidateAll sets both bits, so the first pass writes both, even while they are still
 * null.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.padma.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding of layout text_input_layout: its root, the views its callers use and the values it shows.
 */
public class TextInputLayoutBinding extends ViewDataBinding {

    /**
     * Maps the two view ids to their slots in the array mapBindings returns; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.til_input, 1);
        sViewsWithIds.put(R.id.et_input, 2);
    }

    @NonNull
    public final TextInputLayout tilInput;
    @NonNull
    public final TextInputEditText etInput;
    @NonNull
    private final LinearLayout rootLayout;
    private String value;
    private String title;
    private long mDirtyFlags = -1;

    public TextInputLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private TextInputLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        tilInput = (TextInputLayout) bindings[1];
        etInput = (TextInputEditText) bindings[2];
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setValue(String value) {
        this.value = value;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public void setTitle(String title) {
        this.title = title;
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
            // The flags are copied and cleared under the lock, so a setter running during the pass
            // sets its bit again and gets another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: setValue then setTitle before a pass leaves 0x3, and both views are updated;
        // setTitle alone leaves 0x2 and only the hint changes.
        if ((dirtyFlags & 0x1L) != 0) {
            this.etInput.setText(value);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.tilInput.setHint(title);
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
