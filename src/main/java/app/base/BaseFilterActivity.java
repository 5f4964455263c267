package app.base;

import android.view.View;

import com.dalveno.padma.R;

/**
 * Base of the filter screens: the filter passed in is read with the extras (onReadFilterExtras),
 * and the layout's apply button (btn_apply_filter) calls onApplyFilter, which hands the filter back.
 */
public class BaseFilterActivity extends BaseActivity {

    /** Reads the filter the caller passed; runs at the start of onReadExtras. */
    protected void onReadFilterExtras() {
    }

    /** Returns the edited filter to the caller. */
    protected void onApplyFilter() {
    }

    @Override
    protected void onReadExtras() {
        super.onReadExtras();
        onReadFilterExtras();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        View apply = findViewById(R.id.btn_apply_filter);
        if (apply != null) {
            apply.setOnClickListener(v -> onApplyFilter());
        }
    }
}
