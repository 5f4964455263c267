/*
 * One customer, handed over as CUSTOMER_DETAILS_KEY (the dashboard's pending-visit snackbar and the
 * visit recording notification open it): name, code, owner, mobile, address, type and markets; an
 * Edit action that opens CustomerRequestActivity with EDIT_CUSTOMER, and a Record visit action that
 * opens the visit form (VisitAddActivity) for this customer. On return the customer is read again
 * from the local customer data, where an edit is kept.
 */
package com.dalveno.generic.ui.customer;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.padma.R;

import app.base.BaseActivity;
import app.dao.CustomerRepository;
import app.util.TextFormatter;
import model.VisitFor;

public class CustomerDetailsActivity extends BaseActivity {
    /**
     * The same key carries the incoming customer and the customer passed to both the edit screen
     * and the visit screen.
     */
    public static final String CUSTOMER_DETAILS_KEY = "CUSTOMER_DETAILS_KEY";
    /**
     * After onReadExtras this is never null, so onResume can call its getters without checks.
     */
    private CustomerDTO customer;
    private TextView detailsText;
    private Button editButton;
    private Button visitButton;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_customer_details);
        setTitle(R.string.title_activity_customer_details);
    }

    @Override
    protected void onReadExtras() {
        super.onReadExtras();
        customer = (CustomerDTO) getIntent().getSerializableExtra(CUSTOMER_DETAILS_KEY);
        // A missing extra gives an empty DTO; its null id skips the repository lookup, and each
        // field falls back through TextFormatter.valueOrDefault.
        if (customer == null) customer = new CustomerDTO();
    }

    @Override
    protected void initViews() {
        super.initViews();
        detailsText = findViewById(R.id.tv_customer_details);
        editButton = findViewById(R.id.btn_customer_edit);
        visitButton = findViewById(R.id.btn_customer_visit);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        editButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, CustomerRequestActivity.class);
            // Passes the current object, which may already be the copy reloaded from the local
            // data in onResume.
            intent.putExtra(CUSTOMER_DETAILS_KEY, customer);
            intent.putExtra("EDIT_CUSTOMER", true);
            startActivity(intent);
        });
        // The visit screen is named by a string, so that class name must match VisitAddActivity
        // exactly or startActivity fails when the button is pressed.
        visitButton.setOnClickListener(v -> startActivity(new Intent()
                .setClassName(this, "com.dalveno.generic.ui.visit.VisitAddActivity")
                .putExtra("VISIT_FOR", VisitFor.VISIT_FOR_CUSTOMER.getName())
                .putExtra(CUSTOMER_DETAILS_KEY, customer)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so changes saved on the edit screen appear on return; if the
        // repository has no row for the id, the object already held is kept.
        if (customer.getId() != null) {
            CustomerDTO kept = new CustomerRepository(this).getById(customer.getId());
            if (kept != null) customer = kept;
        }
        // Market names are joined with ", " and null entries are skipped; for example, markets A
        // and B give "A, B", and no markets give an empty string.
        StringBuilder markets = new StringBuilder();
        if (customer.getMarketList() != null) {
            for (MarketDTO market : customer.getMarketList()) {
                if (market == null) continue;
                if (markets.length() > 0) markets.append(", ");
                markets.append(TextFormatter.valueOrDefault(this, market.getMarketName()));
            }
        }
        String type = customer.getCustomerType() == null ? null : customer.getCustomerType().getCustomerTypeName();
        // Seven lines in a fixed order: name, code, owner, mobile, address, type and markets.
        detailsText.setText(String.format("%s\n%s\n%s\n%s\n%s\n%s\n%s",
                TextFormatter.valueOrDefault(this, customer.getCustomerName()),
                getString(R.string.customer_code_tv, TextFormatter.valueOrDefault(this, customer.getCustomerCode())),
                TextFormatter.valueOrDefault(this, customer.getOwnerName()),
                getString(R.string.common_mobile_tv, TextFormatter.valueOrDefault(this, customer.getMobile())),
                getString(R.string.customer_address_tv, TextFormatter.valueOrDefault(this, customer.getAddress())),
                getString(R.string.customer_type_tv, TextFormatter.valueOrDefault(this, type)),
                TextFormatter.valueOrDefault(this, markets.toString())));
    }
}
