/*
 * Wraps an existing view to expose its EditText, without binding any value, so its rebind,
 * invalidate and pending checks all do nothing.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.dalveno.padma.R;

/**
 * The description box inside file_layout. No layout is mapped to it, so bind builds it directly on
 * the box's view.
 */
public class DescriptionLayoutBinding extends ViewDataBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Puts R.id.et_description at slot 1 of the two-slot array that bind builds.
        sViewsWithIds.put(R.id.et_description, 1);
    }

    @NonNull
    public final EditText etDescription;

    private DescriptionLayoutBinding(View root, Object[] bindings) {
        // Passes a null binding component, and unlike the layout bindings it sets no root tag and
        // requests no rebind.
        super(null, root, 0);
        etDescription = (EditText) bindings[1];
    }

    @NonNull
    public static DescriptionLayoutBinding bind(@NonNull View view) {
        // FileLayoutBinding calls this on the view it finds for R.id.layout_description.
        return new DescriptionLayoutBinding(view, mapBindings(null, view, 2, null, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, since no state is tracked.
        return false;
    }
}
