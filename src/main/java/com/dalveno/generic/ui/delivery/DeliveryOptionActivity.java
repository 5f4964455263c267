/*
 * Shows a menu of eight buttons for the delivery workflow. Four buttons open lists of invoices
 * that are waiting for delivery, and four open delivery lists. Each group covers distributor,
 * dealer, customer and retailer-to-dealer. The TYPE extra read at start decides whether the
 * delivery buttons show their "receive" wording, and it is passed on unchanged to the delivery
 * lists. Every click ends in one of two launchers that send an IS_PRIMARY / FOR_DEALER_ORDER pair
 * to pick which list the next screen shows.
 */
package com.dalveno.generic.ui.delivery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dalveno.generic.ui.invoice.InvoiceListActivity;
import com.dalveno.padma.R;

import app.util.StringUtils;

import app.base.BaseActivity;

import model.Permission;

public class DeliveryOptionActivity extends BaseActivity {

    private Button createDistributorInvoiceButton;
    private Button createDealerInvoiceButton;
    private Button createCustomerInvoiceButton;
    private Button distributorDeliveryButton;
    private Button dealerDeliveryButton;
    private Button customerDeliveryButton;
    private Button createRetailerToDealerInvoiceButton;
    private Button retailerToDealerDeliveryButton;

    /**
     * This is the raw TYPE extra, and it stays null when the intent has no extras. It decides
     * isFromPendingMenu and is also forwarded to DeliveryListActivity.
     */
    private String type;
    /**
     * This is true only when type equals the pending-menu value. It switches the delivery button
     * labels to their receive wording and is passed into the invoice buttons' permission checks.
     */
    private boolean isFromPendingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_delivery_option);
    }

    @Override
    protected void onReadExtras() {
        super.onReadExtras();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("TYPE");
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Each click goes through a private handler. These calls dereference the button fields, so
        // initViews must have assigned them before this runs.
        createDistributorInvoiceButton.setOnClickListener(v ->
                onCreateDistributorInvoiceClick(v));
        createDealerInvoiceButton.setOnClickListener(v ->
                onCreateDealerInvoiceClick(v));
        createCustomerInvoiceButton.setOnClickListener(v ->
                onCreateCustomerInvoiceClick(v));
        distributorDeliveryButton.setOnClickListener(v ->
                onDistributorDeliveryClick(v));
        dealerDeliveryButton.setOnClickListener(v -> onDealerDeliveryClick(v));
        customerDeliveryButton.setOnClickListener(v -> onCustomerDeliveryClick(v));
        createRetailerToDealerInvoiceButton.setOnClickListener(v -> onCreateRetailerToDealerInvoiceClick(v));
        retailerToDealerDeliveryButton.setOnClickListener(v->onRetailerToDealerDeliveryClick(v));

    }

    @Override
    protected void initData() {
        super.initData();
        // populateViews and applyPermissions both read this flag, so it must be set before they run.
        isFromPendingMenu = StringUtils.isEqual(type, "DELIVERY_LIST_FROM_PENDING_MENU");
    }

    @Override
    protected void initViews() {
        super.initViews();
        createDistributorInvoiceButton = findViewById(R.id.btn_create_distributor_delivery);
        createDealerInvoiceButton = findViewById(R.id.btn_create_dealer_delivery);
        createCustomerInvoiceButton = findViewById(R.id.btn_create_customer_delivery);
        distributorDeliveryButton = findViewById(R.id.btn_distributor_delivery);
        dealerDeliveryButton = findViewById(R.id.btn_dealer_delivery);
        customerDeliveryButton = findViewById(R.id.btn_customer_delivery);
        createRetailerToDealerInvoiceButton = findViewById(R.id.btn_create_customer_to_dealer_delivery);
        retailerToDealerDeliveryButton = findViewById(R.id.btn_customer_to_dealer_delivery);
    }

    @Override
    protected void populateViews() {
        super.populateViews();
        // Only the four delivery buttons are relabelled. The invoice buttons keep their layout
        // text, and outside the pending menu the delivery buttons keep theirs as well.
        if (isFromPendingMenu) {
            distributorDeliveryButton.setText(R.string.delivery_option_receive_distributor_delivery);
            dealerDeliveryButton.setText(R.string.delivery_option_receive_dealer_delivery);
            customerDeliveryButton.setText(R.string.delivery_option_receive_customer_delivery);
            retailerToDealerDeliveryButton.setText(R.string.delivery_option_receive_customer_to_dealer_delivery);
        }
    }

    @Override
    protected void applyPermissions() {
        super.applyPermissions();
        // The four invoice buttons go through checkPermissionUnless with the pending-menu flag as
        // the third argument. The delivery buttons below use plain or any-of checks with no flag.
        checkPermissionUnless(createDistributorInvoiceButton, Permission.VIEW_DISTRIBUTOR_INVOICE, isFromPendingMenu);
        checkPermissionUnless(createDealerInvoiceButton, Permission.VIEW_DEALER_INVOICE, isFromPendingMenu);
        checkPermissionUnless(createCustomerInvoiceButton, Permission.VIEW_CUSTOMER_RETAILER_INVOICE, isFromPendingMenu);
        checkPermissionUnless(createRetailerToDealerInvoiceButton, Permission.VIEW_RETAILER_TO_DEALER_INVOICE,isFromPendingMenu);
        // The distributor and customer delivery buttons accept either the plain permission or the
        // by-product-serial one. The dealer and retailer-to-dealer buttons each need exactly one
        // permission.
        checkAnyPermission(distributorDeliveryButton,
                Permission.VIEW_DISTRIBUTOR_DELIVERY, Permission.VIEW_DISTRIBUTOR_DELIVERY_BY_PRODUCT_SERIAL);
        checkPermission(dealerDeliveryButton, Permission.VIEW_DEALER_DELIVERY);
        checkPermission(retailerToDealerDeliveryButton, Permission.VIEW_RETAILER_TO_DEALER_DELIVERY);
        checkAnyPermission(customerDeliveryButton, Permission.VIEW_CUSTOMER_DELIVERY, Permission.VIEW_CUSTOMER_DELIVERY_BY_PRODUCT_SERIAL);
    }

    private void openCustomerInvoiceList() {
        openInvoiceList(false, false);
    }

    private void openDealerInvoiceList() {
        openInvoiceList(true, true);
    }

    /**
     * This is the shared launcher for the four invoice lists, and the two flags pick the list:
     * distributor (true, false), dealer (true, true), customer (false, false), retailer-to-dealer
     * (false, true). TYPE is always the fixed waiting-for-delivery value, whatever this screen
     * received.
     */
    private void openInvoiceList(boolean isPrimary, boolean forDealerOrder) {
        Intent intent = new Intent(this, InvoiceListActivity.class);
        intent.putExtra("IS_PRIMARY", isPrimary);
        intent.putExtra("FOR_DEALER_ORDER", forDealerOrder);
        intent.putExtra("TYPE", "INVOICE_WAITING_FOR_DELIVERY");
        startActivity(intent);
    }

    private void openDistributorInvoiceList() {
        openInvoiceList(true, false);
    }

    private void openRetailerToDealerInvoiceList() {
        openInvoiceList(false, true);
    }

    private void openCustomerDeliveryList() {
        openDeliveryList(false, false);
    }
    private void openDealerDeliveryList() {
        openDeliveryList(true, true);
    }
    /**
     * This uses the same flag pairs as openInvoiceList. Here TYPE forwards this screen's own type,
     * so a list opened from the pending menu gets the pending-menu value, and otherwise it gets
     * the incoming value or null.
     */
    private void openDeliveryList(boolean isPrimary, boolean forDealerOrder) {
        Intent intent = new Intent(this, DeliveryListActivity.class);
        intent.putExtra("IS_PRIMARY", isPrimary);
        intent.putExtra("FOR_DEALER_ORDER", forDealerOrder);
        intent.putExtra("TYPE", type);
        startActivity(intent);
    }
    private void openDistributorDeliveryList() {
        openDeliveryList(true, false);
    }
    private void openRetailerToDealerDeliveryList() {
        openDeliveryList(false, true);
    }

    private void onCreateDistributorInvoiceClick(View v) {
        openDistributorInvoiceList();
    }

    private void onCreateDealerInvoiceClick(View v) {
        openDealerInvoiceList();
    }

    private void onCreateCustomerInvoiceClick(View v) {
        openCustomerInvoiceList();
    }

    private void onDistributorDeliveryClick(View v) {
        openDistributorDeliveryList();
    }

    private void onDealerDeliveryClick(View v) {
        openDealerDeliveryList();
    }

    private void onCustomerDeliveryClick(View v) {
        openCustomerDeliveryList();
    }

    private void onCreateRetailerToDealerInvoiceClick(View v) {
        openRetailerToDealerInvoiceList();
    }

    private void onRetailerToDealerDeliveryClick(View v) {
        openRetailerToDealerDeliveryList();
    }
}
