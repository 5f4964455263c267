/*
 * Lets the user pick one approval status for the payment list's search criteria and returns the
 * criteria. The code relies on onReadExtras setting filter before initViews reads it, and on
 * initViews finding the views before setListeners wires the button. The chosen status travels as
 * an ApprovalStatus constant name in the criteria's name field.
 */
package com.dalveno.generic.ui.payment;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.dalveno.padma.R;

import java.util.Arrays;

import app.base.BaseActivity;
import app.model.CustomerDealerSearch;
import model.ApprovalStatus;

/**
 * The payment list's filter: picks the approval status of the FILTER_DETAILS criteria it was
 * handed and returns them (RESULT_OK, FILTER_DETAILS) to PaymentListActivity.
 */
public class PaymentListFilterActivity extends BaseActivity {

    /**
     * Criteria being edited; its name field carries the status as an ApprovalStatus constant name.
     */
    private CustomerDealerSearch filter;
    private Spinner statusSpinner;
    private Button applyButton;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_payment_list_filter);
    }

    @Override
    protected void onReadExtras() {
        filter = (CustomerDealerSearch) getIntent().getSerializableExtra("FILTER_DETAILS");
        // With no incoming criteria a fresh one is edited, so the result extra is never null.
        if (filter == null) filter = new CustomerDealerSearch();
    }

    @Override
    protected void initViews() {
        statusSpinner = findViewById(R.id.sp_status);
        applyButton = findViewById(R.id.btn_apply);
        statusSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, ApprovalStatus.values()));
        ApprovalStatus status = ApprovalStatus.findByName(filter.getName());
        // When findByName gives null, ALL is preselected. The index comes from the same values()
        // array the adapter shows, so the position and the constant match.
        statusSpinner.setSelection(Arrays.asList(ApprovalStatus.values()).indexOf(status == null ? ApprovalStatus.ALL : status));
    }

    @Override
    protected void setListeners() {
        applyButton.setOnClickListener(v -> {
            // The constant's name is stored, which is the form initViews hands to findByName when
            // the screen opens again.
            filter.setName(((ApprovalStatus) statusSpinner.getSelectedItem()).name());
            setResult(RESULT_OK, new Intent().putExtra("FILTER_DETAILS", filter));
            finish();
        });
    }
}
