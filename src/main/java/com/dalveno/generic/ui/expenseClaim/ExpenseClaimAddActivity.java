/*
 * Collects an amount and a description for one tour-plan entry and posts them as a tour allowance
 * claim. onReadExtras takes the entry id, day and market from the extras, and the day falls back
 * to now. initViews shows that day and market. The submit button checks the amount, builds the
 * claim and enqueues the call. A reply whose body carries data sets RESULT_OK and closes the
 * screen; a reply without data, or a failed call, shows an error dialog and keeps the screen open.
 */
package com.dalveno.generic.ui.expenseClaim;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.TourAllowanceClaimDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.padma.R;

import java.util.Calendar;

import api.TourAllowanceClaimService;
import app.base.ApiCallback;
import app.base.BaseActivity;
import app.util.ApiServiceProvider;
import app.util.DateUtils;
import retrofit2.Response;

/**
 * An expense claim for one tour-plan entry (extras TOUR_PLAN_DETAIL_KEY: the entry's id,
 * CALENDAR_KEY: its day, MARKET_KEY: its market): an amount and a description, sent as a tour
 * allowance claim; RESULT_OK once the server keeps it.
 */
public class ExpenseClaimAddActivity extends BaseActivity {
    /**
     * Id of the tour-plan entry the claim belongs to; it stays null when the extras lack it and is
     * sent as it is.
     */
    private Long zaltaRoDetailId;
    private Calendar calendar;
    private MarketDTO market;
    private EditText amountEdit;
    private EditText descriptionEdit;
    private Button submitButton;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_expense_claim_add);
    }

    @Override
    protected void onReadExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            zaltaRoDetailId = (Long) extras.getSerializable("TOUR_PLAN_DETAIL_KEY");
            calendar = (Calendar) extras.getSerializable("CALENDAR_KEY");
            market = (MarketDTO) extras.getSerializable("MARKET_KEY");
        }
        // Without a day from the caller, the claim uses the current moment, so the display and the
        // claim date never get a null calendar.
        if (calendar == null) calendar = Calendar.getInstance();
    }

    @Override
    protected void initViews() {
        amountEdit = findViewById(R.id.et_amount);
        descriptionEdit = findViewById(R.id.et_description);
        submitButton = findViewById(R.id.btn_submit);
        ((TextView) findViewById(R.id.tv_claim_day)).setText(getString(R.string.expense_claim_day,
                DateUtils.formatDisplayDate(calendar), market == null ? "" : market.getMarketName()));
    }

    @Override
    protected void setListeners() {
        submitButton.setOnClickListener(v -> submit());
    }

    private void submit() {
        Double amount;
        // Double.valueOf throws NumberFormatException on empty or non-numeric text, which ends the
        // submit with an error on the amount field; text such as "12.5" passes.
        try {
            amount = Double.valueOf(amountEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            amountEdit.setError(getString(R.string.expense_claim_amount_required));
            return;
        }
        TourAllowanceClaimDTO claim = new TourAllowanceClaimDTO();
        claim.setZaltaRoDetailId(zaltaRoDetailId);
        // The claim carries the date as text from DateUtils.formatDate, not the Calendar itself.
        claim.setDate(DateUtils.formatDate(calendar));
        claim.setMarket(market);
        claim.setAmount(amount);
        claim.setDescription(descriptionEdit.getText().toString().trim());
        // The progress indicator is shown before the call is enqueued, and each callback hides it
        // first, so it clears on both outcomes.
        showProgress();
        ApiServiceProvider.getClient(this).create(TourAllowanceClaimService.class).claimTourAllowance(claim)
                .enqueue(new ApiCallback<BaseAddResponse>(this) {
                    @Override
                    public void onSuccess(Response<BaseAddResponse> response) {
                        hideProgress();
                        // A reply with no body, or a body with no data, counts as not saved even
                        // though the call itself reached onSuccess.
                        if (response.body() == null || response.body().getData() == null) {
                            showMessageDialog(R.string.dialog_title_error, R.string.expense_claim_not_saved);
                            return;
                        }
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        hideProgress();
                        // String.valueOf turns a null exception message into the text "null"
                        // rather than passing null to the dialog.
                        showMessageDialog(R.string.dialog_title_error, String.valueOf(t.getMessage()));
                    }
                });
    }
}
