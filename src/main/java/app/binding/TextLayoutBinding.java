/*
 * Shows two strings in two TextViews, label and value. Each setter stores its string, sets its own
 * bit in the dirty flags and schedules a rebind, and executeBindings writes only the strings whose
 * bits were set; invalidateAll sets both bits so the first pass fills both views.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout text_layout: its root and the values it shows.
 */
public class TextLayoutBinding extends ViewDataBinding {

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView textLabel;
    @NonNull
    private final TextView textValue;
    private String label;
    private String value;
    private long mDirtyFlags = -1;

    public TextLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots, filled by mapBindings without an id map: root at 0, label at 1, value at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private TextLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        textLabel = (TextView) bindings[1];
        textLabel.setTag(null);
        textValue = (TextView) bindings[2];
        textValue.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setLabel(String label) {
        this.label = label;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public void setValue(String value) {
        this.value = value;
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
            // Copying then zeroing under the lock means a setter that runs during the pass raises
            // its bit again and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: only setValue since the last pass gives 0x2, so textLabel keeps its text and
        // textValue gets the new value.
        if ((dirtyFlags & 0x1L) != 0) {
            this.textLabel.setText(label);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.textValue.setText(value);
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
