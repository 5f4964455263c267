/*
 * Lists delivery challans for one kind of party, chosen by the IS_PRIMARY and FOR_DEALER_ORDER
 * extras, with TYPE optionally narrowing the list to challans in progress. loadData picks one of
 * four sources. Two of them are helper classes that report back through onResult, because this
 * activity is their ResultListener, and two are Retrofit calls with their own callbacks. Every
 * path ends in showChallans, which replaces the adapter and shows the empty text when the list is
 * empty. The search box filters whichever adapter is current.
 */
package com.dalveno.generic.ui.delivery;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalveno.generic.dto.DeliveryChallanDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.CustomerDeliveryListResponse;
import com.dalveno.generic.response.DistributorDeliveryListResponse;
import com.dalveno.padma.R;

import java.util.List;

import api.CustomerDeliveryApi;
import api.DistributorDeliveryService;
import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BaseActivity;
import app.base.ResultListener;
import app.delivery2.ChallanListLoader;
import app.model.MarketPeriodFilter;
import app.retailer.dealer.DeliveryChallanListTask;
import app.util.ApiServiceProvider;
import delivery.DeliveryChallanAdapter;
import model.DeliveryFilter;
import retrofit2.Response;

/**
 * The delivery challans of one party (IS_PRIMARY/FOR_DEALER_ORDER: distributor t/f, dealer t/t,
 * customer f/f, retailer to dealer f/t) in a searchable list. Opened from the pending menu
 * (TYPE DELIVERY_LIST_FROM_PENDING_MENU) it shows only the challans still in progress.
 */
public class DeliveryListActivity extends BaseActivity implements ResultListener {

    private boolean isPrimary;
    private boolean forDealerOrder;
    private String type;
    private ListView listView;
    private TextView emptyText;
    private EditText searchText;
    private DeliveryChallanAdapter adapter;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_delivery_list);
        setTitle(R.string.delivery_list_title);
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
        searchText = findViewById(R.id.et_search);
    }

    @Override
    protected void setListeners() {
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text typed before the first result arrives has no adapter to filter.
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void loadData() {
        // The IN_PROGRESS name is used only when the screen was opened from the pending menu;
        // otherwise the status is null.
        String status = "DELIVERY_LIST_FROM_PENDING_MENU".equals(type) ? DeliveryFilter.IN_PROGRESS.getName() : null;
        // The filter feeds the two helper paths and the criteria feed the two Retrofit paths; both
        // carry the same status, and only the criteria carry the active flag.
        MarketPeriodFilter filter = new MarketPeriodFilter();
        filter.setName(status);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(true);
        criteria.setDeliveryStatus(status);
        // Both flags must be tested first: with true/true the plain forDealerOrder branch would
        // otherwise run. For example, true/true uses ChallanListLoader, false/true uses
        // DeliveryChallanListTask, true/false calls the distributor service, and false/false calls
        // the customer API.
        if (isPrimary && forDealerOrder) {
            // Passing this activity as the listener routes the loader's result to onResult.
            ChallanListLoader loader = new ChallanListLoader(this, this);
            loader.setFilter(filter);
            loader.loadList();
        } else if (forDealerOrder) {
            DeliveryChallanListTask task = new DeliveryChallanListTask(this, this);
            task.setFilter(filter);
            task.fetchDeliveryChallans();
        } else if (isPrimary) {
            ApiServiceProvider.getClient(this).create(DistributorDeliveryService.class)
                    .fetchDistributorDeliveries(criteria)
                    .enqueue(new ApiCallback<DistributorDeliveryListResponse>(this) {
                        @Override
                        public void onSuccess(Response<DistributorDeliveryListResponse> response) {
                            DistributorDeliveryListResponse body = response.body();
                            // A missing body or data produces null, the same as the failure path
                            // below.
                            showChallans(body == null || body.getData() == null ? null : body.getData().getContent());
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            // A failure is shown like an empty answer: showChallans receives null
                            // and no error message is shown.
                            showChallans(null);
                        }
                    });
        } else {
            ApiServiceProvider.getClient(this).create(CustomerDeliveryApi.class).list(criteria)
                    .enqueue(new ApiCallback<CustomerDeliveryListResponse>(this) {
                        @Override
                        public void onSuccess(Response<CustomerDeliveryListResponse> response) {
                            CustomerDeliveryListResponse body = response.body();
                            showChallans(body == null || body.getData() == null ? null : body.getData().getContent());
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            showChallans(null);
                        }
                    });
        }
    }

    @Override
    public void onResult(ApiResponse response) {
        // Any data that is not a List is turned into null; the cast assumes every element is a
        // DeliveryChallanDTO.
        showChallans(response.getData() instanceof List ? (List<? extends DeliveryChallanDTO>) response.getData() : null);
    }

    private void showChallans(List<? extends DeliveryChallanDTO> challans) {
        adapter = new DeliveryChallanAdapter(this, challans);
        listView.setAdapter(adapter);
        // The empty text becomes visible exactly when the new adapter holds no rows.
        setViewVisibility(emptyText, adapter.getCount() == 0);
    }
}
