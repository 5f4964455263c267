/*
 * Edits the visit list's filter: it reads the status and both dates from the extras, offers the
 * four statuses in a spinner and a date picker for each date, and returns the values on Apply. A
 * missing status selects the first entry, and missing dates default to today. Picking a date
 * changes the held Calendar in place and refreshes the button labels through populateViews, so
 * apply returns what is shown.
 */
package com.dalveno.generic.ui.engagement;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.dalveno.padma.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.base.BaseActivity;
import app.util.DateUtils;
import model.ApprovalStatus;

/**
 * The visit list's filter (extras and result FILTER_APPROVE_STATUS: an ApprovalStatus name,
 * FILTER_START_DATE and FILTER_END_DATE: Calendars): Apply returns the chosen values.
 */
public class EngagementListFilterActivity extends BaseActivity {
    /**
     * The array order fixes the spinner positions, and apply maps the selected position back by
     * this index.
     */
    private static final ApprovalStatus[] STATUSES = {ApprovalStatus.ALL, ApprovalStatus.PENDING, ApprovalStatus.APPROVED, ApprovalStatus.REJECTED};
    private Spinner statusSpinner;
    private Button startButton;
    private Button endButton;
    private Calendar startDate;
    private Calendar endDate;
    private String status;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_engagement_list_filter);
    }

    @Override
    protected void onReadExtras() {
        status = getIntent().getStringExtra("FILTER_APPROVE_STATUS");
        startDate = (Calendar) getIntent().getSerializableExtra("FILTER_START_DATE");
        endDate = (Calendar) getIntent().getSerializableExtra("FILTER_END_DATE");
        if (startDate == null) startDate = Calendar.getInstance();
        if (endDate == null) endDate = Calendar.getInstance();
    }

    @Override
    protected void initViews() {
        statusSpinner = findViewById(R.id.spinner_status);
        startButton = findViewById(R.id.btn_start_date);
        endButton = findViewById(R.id.btn_end_date);
        List<String> names = new ArrayList<>();
        // Position 0 (ALL) stays selected when the status is null or matches no constant name.
        int selected = 0;
        for (int i = 0; i < STATUSES.length; i++) {
            names.add(STATUSES[i].getDisplayName());
            // Matching uses the enum name, not the display name, the same form that apply returns.
            if (STATUSES[i].name().equals(status)) selected = i;
        }
        statusSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        statusSpinner.setSelection(selected);
    }

    @Override
    protected void setListeners() {
        startButton.setOnClickListener(v -> pick(startDate));
        endButton.setOnClickListener(v -> pick(endDate));
        findViewById(R.id.btn_apply).setOnClickListener(v -> apply());
    }

    @Override
    protected void populateViews() {
        startButton.setText(DateUtils.formatDisplayDate(startDate));
        endButton.setText(DateUtils.formatDisplayDate(endDate));
    }

    private void pick(Calendar date) {
        new DatePickerDialog(this, (view, year, month, day) -> {
            // The picked date is written into the same Calendar object that startDate or endDate
            // holds; the two dates are not compared with each other here.
            date.set(year, month, day);
            populateViews();
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void apply() {
        Intent result = new Intent();
        result.putExtra("FILTER_APPROVE_STATUS", STATUSES[statusSpinner.getSelectedItemPosition()].name());
        result.putExtra("FILTER_START_DATE", startDate);
        result.putExtra("FILTER_END_DATE", endDate);
        // Only Apply sets a result; leaving with Back returns the platform default,
        // RESULT_CANCELED, with no data.
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
