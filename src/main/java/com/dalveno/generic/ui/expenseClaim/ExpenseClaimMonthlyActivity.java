/*
 * Lists the signed-in user's expense claims as one "#id" row each. When the TYPE extra is
 * FIELD_FORCE_PENDING_EXPENSE_CLAIM, it narrows them to pending ones. loadData builds a filter
 * from the user id, the optional status and today's date. RequestBuilder hands the result to
 * showClaims, which refills the rows list that the adapter wraps.
 */
package com.dalveno.generic.ui.expenseClaim;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalveno.generic.dto.ExpenseClaimDTO;
import com.dalveno.padma.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.base.ApiResponse;
import app.base.BaseActivity;
import app.model.DateRangeIds;
import app.util.SessionUtils;
import model.ApprovalStatus;
import request.RequestBuilder;

/**
 * The signed-in user's expense claims of the month (ExpenseClaimNotifier's notification, extra TYPE
 * "FIELD_FORCE_PENDING_EXPENSE_CLAIM" narrows them to the pending ones), one row per claim.
 */
public class ExpenseClaimMonthlyActivity extends BaseActivity {
    /**
     * The adapter holds this same list, so showClaims changes it in place and then notifies,
     * rather than replacing it.
     */
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private boolean pendingOnly;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_expense_claim_monthly);
        // Reads TYPE directly rather than pendingOnly, so the title does not depend on whether
        // onReadExtras has already run.
        if ("FIELD_FORCE_PENDING_EXPENSE_CLAIM".equals(getIntent().getStringExtra("TYPE"))) {
            setTitle(R.string.pending_expense_claims);
        }
    }

    @Override
    protected void onReadExtras() {
        pendingOnly = "FIELD_FORCE_PENDING_EXPENSE_CLAIM".equals(getIntent().getStringExtra("TYPE"));
    }

    @Override
    protected void initViews() {
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        ((ListView) findViewById(R.id.list_view)).setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        DateRangeIds filter = new DateRangeIds();
        filter.setSecondId(SessionUtils.getUserId(this));
        // A null description sends no status filter, so claims of every status can come back.
        filter.setDescription(pendingOnly ? ApprovalStatus.PENDING.getName() : null);
        filter.setDate(Calendar.getInstance());
        RequestBuilder request = new RequestBuilder(this, this::showClaims);
        request.setFilter(filter);
        request.execute();
    }

    @SuppressWarnings("unchecked")
    private void showClaims(ApiResponse response) {
        // Any other payload, including null data, leaves the previous rows unchanged.
        if (!(response.getData() instanceof List)) {
            return;
        }
        rows.clear();
        for (ExpenseClaimDTO claim : (List<ExpenseClaimDTO>) response.getData()) {
            rows.add("#" + claim.getId());
        }
        adapter.notifyDataSetChanged();
    }
}
