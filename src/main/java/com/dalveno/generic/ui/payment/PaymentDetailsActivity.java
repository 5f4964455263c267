/*
 * Shows one payment passed as the PAYMENT_DETAILS_KEY extra: its amount through CurrencyFormatter,
 * and its status, method name and collection time through format strings.
 */
package com.dalveno.generic.ui.payment;

import android.widget.TextView;

import com.dalveno.generic.dto.PaymentDTO;
import com.dalveno.padma.R;

import app.base.BaseActivity;
import app.util.CurrencyFormatter;
import app.util.DateUtils;
import app.util.TextFormatter;

/** One payment of the list (PAYMENT_DETAILS_KEY): amount, status, method and collection time. */
public class PaymentDetailsActivity extends BaseActivity {

    private PaymentDTO payment;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_payment_details);
    }

    @Override
    protected void onReadExtras() {
        payment = (PaymentDTO) getIntent().getSerializableExtra("PAYMENT_DETAILS_KEY");
    }

    @Override
    protected void populateViews() {
        // Without a payment, the views keep the text from the layout.
        if (payment == null) return;
        ((TextView) findViewById(R.id.tv_total)).setText(CurrencyFormatter.format(payment.getAmount()));
        ((TextView) findViewById(R.id.tv_status)).setText(TextFormatter.formatString(this, R.string.common_status_value_tv, payment.getStatus()));
        ((TextView) findViewById(R.id.tv_payment_method)).setText(TextFormatter.formatString(this, R.string.payment_payment_method,
                payment.getMethod() == null ? null : payment.getMethod().getName()));
        ((TextView) findViewById(R.id.tv_date)).setText(TextFormatter.formatString(this, R.string.payment_collection_time_tv,
                DateUtils.formatDate(payment.getCollectionTime())));
    }
}
