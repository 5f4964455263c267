/*
 * Fetches one party's invoices from the distributor invoice list call and shows each as a row with
 * its number and distributor name. The IS_PRIMARY and FOR_DEALER_ORDER extras choose the order
 * type sent in the search criteria. TYPE INVOICE_WAITING_FOR_DELIVERY adds a not-delivered filter.
 * Both callbacks hide the progress indicator and go through showInvoices, so a failure or an empty
 * reply ends in an empty list with the empty text shown.
 */
package com.dalveno.generic.ui.invoice;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalveno.generic.dto.DistributorInvoiceDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DistributorInvoiceListResponse;
import com.dalveno.padma.R;

import java.util.ArrayList;
import java.util.List;

import api.DistributorInvoiceApi;
import app.base.ApiCallback;
import app.base.BaseActivity;
import app.util.ApiServiceProvider;
import model.DeliveryFilter;
import retrofit2.Response;

/**
 * The invoices of one party (IS_PRIMARY/FOR_DEALER_ORDER: distributor t/f, dealer t/t, customer
 * f/f, retailer to dealer f/t) over the invoice list call. TYPE INVOICE_WAITING_FOR_DELIVERY keeps
 * only the invoices not delivered yet. The party travels as the criteria's order type.
 */
public class InvoiceListActivity extends BaseActivity {

    private boolean isPrimary;
    private boolean forDealerOrder;
    private String type;
    private ListView listView;
    private TextView emptyText;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_invoice_list);
        setTitle(R.string.invoice_list_title);
    }

    @Override
    protected void onReadExtras() {
        isPrimary = getIntent().getBooleanExtra("IS_PRIMARY", false);
        forDealerOrder = getIntent().getBooleanExtra("FOR_DEALER_ORDER", false);
        type = getIntent().getStringExtra("TYPE");
    }

    @Override
    protected void initViews() {
        listView = findViewById(R.id.list_view);
        emptyText = findViewById(R.id.tv_empty);
    }

    @Override
    protected void loadData() {
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(true);
        // The two flags map to four order types: true/true is DEALER, true/false is PRIMARY,
        // false/true is RETAILER_TO_DEALER and false/false is SECONDARY. Both extras default to
        // false, so an intent without them lists SECONDARY.
        criteria.setOrderType(isPrimary ? (forDealerOrder ? "DEALER" : "PRIMARY") : (forDealerOrder ? "RETAILER_TO_DEALER" : "SECONDARY"));
        // Any other TYPE, including none, sends no delivery status, so invoices come back
        // regardless of delivery.
        if ("INVOICE_WAITING_FOR_DELIVERY".equals(type)) {
            criteria.setDeliveryStatus(DeliveryFilter.NOT_DELIVERED.getName());
        }
        showProgress();
        ApiServiceProvider.getClient(this).create(DistributorInvoiceApi.class).list(criteria)
                .enqueue(new ApiCallback<DistributorInvoiceListResponse>(this) {
                    @Override
                    public void onSuccess(Response<DistributorInvoiceListResponse> response) {
                        hideProgress();
                        DistributorInvoiceListResponse body = response.body();
                        // The reply is paged and only its content list is shown; a missing body or
                        // data passes null.
                        showInvoices(body == null || body.getData() == null ? null : body.getData().getContent());
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        hideProgress();
                        showInvoices(null);
                    }
                });
    }

    /**
     * Null or empty input yields no rows, which shows the empty text; each call sets a fresh
     * adapter.
     */
    private void showInvoices(List<DistributorInvoiceDTO> invoices) {
        List<String> rows = new ArrayList<>();
        if (invoices != null) {
            for (DistributorInvoiceDTO invoice : invoices) {
                // An invoice without a distributor shows the dummy_string text in place of a name.
                String party = invoice.getDistributor() == null ? getString(R.string.dummy_string) : invoice.getDistributor().getName();
                rows.add(getString(R.string.invoice_list_row, invoice.getInvoiceNumber(), party));
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        setViewVisibility(emptyText, rows.isEmpty());
    }
}
