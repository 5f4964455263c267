package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The dashboard's custom toolbar. No layout is mapped to it, so bind builds it directly on the
 * toolbar's view.
 */
public class ToolbarBinding extends ViewDataBinding {

    private ToolbarBinding(View root) {
        super(null, root, 0);
    }

    @NonNull
    public static ToolbarBinding bind(@NonNull View view) {
        return new ToolbarBinding(view);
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
        return false;
    }
}
