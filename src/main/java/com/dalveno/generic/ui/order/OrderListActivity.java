/*
 * Lists orders of one kind for the last 14 days, as rows of id, distributor name and formatted
 * total, with a count. IS_PRIMARY_ORDER and FOR_DEALER_ORDER choose one of four list tasks, each
 * given the same filter of approval status and date range. ORDER_TYPE PENDING_ORDER_HISTORY asks
 * for pending orders; any other value asks for approved ones. Each task gets this activity as its
 * listener. onResult accepts paged dealer or retailer-to-dealer payloads or a plain list, refills
 * orders and redraws.
 */
package com.dalveno.generic.ui.order;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.generic.response.DealerOrderListResponseData;
import com.dalveno.generic.response.RetailerToDealerOrderListResponseData;
import com.dalveno.padma.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.base.ApiResponse;
import app.base.BaseActivity;
import app.base.ResultListener;
import app.model.CustomerDealerFilter;
import app.order2.DealerOrderListTask;
import app.primaryorder.PrimaryOrderListTask;
import app.retailer.dealer.OrderListTask;
import app.secondaryorder.SecondaryOrderTask;
import app.util.CurrencyFormatter;
import app.util.StringUtils;
import model.ApprovalStatus;

/**
 * The order list of the kind it is handed (the new-order notifications open it): IS_PRIMARY_ORDER
 * and FOR_DEALER_ORDER pick primary, secondary, dealer or retailer-to-dealer orders; ORDER_TYPE
 * APPROVED_ORDER_HISTORY / PENDING_ORDER_HISTORY picks the approval state. It lists the last 14
 * days through the list task of that kind.
 */
public class OrderListActivity extends BaseActivity implements ResultListener {
    private boolean primaryOrder;
    private boolean dealerOrder;
    private String orderType;
    private ListView listView;
    private TextView countText;
    /**
     * Holds the last loaded result. populateViews redraws from it, so it stays empty until
     * onResult fills it.
     */
    private final List<OrderBaseDTO> orders = new ArrayList<>();

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_order_list);
    }

    @Override
    protected void onReadExtras() {
        primaryOrder = getIntent().getBooleanExtra("IS_PRIMARY_ORDER", false);
        dealerOrder = getIntent().getBooleanExtra("FOR_DEALER_ORDER", false);
        orderType = getIntent().getStringExtra("ORDER_TYPE");
    }

    @Override
    protected void initViews() {
        listView = findViewById(R.id.list);
        countText = findViewById(R.id.tv_count);
    }

    @Override
    protected void loadData() {
        CustomerDealerFilter filter = new CustomerDealerFilter();
        // Only PENDING_ORDER_HISTORY selects pending; APPROVED_ORDER_HISTORY, null or any other
        // value selects approved.
        filter.setName(StringUtils.isEqual(orderType, "PENDING_ORDER_HISTORY")
                ? ApprovalStatus.PENDING.getName() : ApprovalStatus.APPROVED.getName());
        Calendar start = Calendar.getInstance();
        // The start is 14 days before now, for example the 6th when today is the 20th. The end is
        // now, and both keep the current time of day.
        start.add(Calendar.DAY_OF_MONTH, -14);
        filter.setStartDate(start);
        filter.setEndDate(Calendar.getInstance());
        // Flag pairs: both true runs DealerOrderListTask, primary only runs PrimaryOrderListTask,
        // dealer only runs OrderListTask, and neither runs SecondaryOrderTask. Each task has its
        // own name for the start method.
        if (primaryOrder && dealerOrder) {
            DealerOrderListTask task = new DealerOrderListTask(this, this);
            task.setFilter(filter);
            task.fetchList();
        } else if (primaryOrder) {
            PrimaryOrderListTask task = new PrimaryOrderListTask(this, this);
            task.setFilter(filter);
            task.loadOrders();
        } else if (dealerOrder) {
            OrderListTask task = new OrderListTask(this, this);
            task.setFilter(filter);
            task.fetchOrders();
        } else {
            SecondaryOrderTask task = new SecondaryOrderTask(this, this);
            task.setFilter(filter);
            task.fetchOrders();
        }
    }

    @Override
    public void onResult(ApiResponse response) {
        Object data = response.getData();
        List<? extends OrderBaseDTO> list = null;
        // Paged dealer and retailer-to-dealer payloads expose their orders through getContent; any
        // other List is taken as orders as it is.
        if (data instanceof DealerOrderListResponseData) {
            list = ((DealerOrderListResponseData) data).getContent();
        } else if (data instanceof RetailerToDealerOrderListResponseData) {
            list = ((RetailerToDealerOrderListResponseData) data).getContent();
        } else if (data instanceof List) {
            @SuppressWarnings("unchecked")
            List<OrderBaseDTO> orderList = (List<OrderBaseDTO>) data;
            list = orderList;
        }
        // An unrecognised payload keeps the previous orders on screen.
        if (list == null) {
            return;
        }
        orders.clear();
        orders.addAll(list);
        populateViews();
    }

    @Override
    protected void populateViews() {
        List<String> rows = new ArrayList<>();
        for (OrderBaseDTO order : orders) {
            // Locale.US keeps the id in ASCII digits. A missing distributor or name leaves an
            // empty field between the id and the total.
            rows.add(String.format(Locale.US, "#%d  %s  %s", order.getId(),
                    order.getDistributor() == null ? "" : StringUtils.nullToEmpty(order.getDistributor().getName()),
                    CurrencyFormatter.format(order.getTotalAmount())));
        }
        // The count comes from the rows just built, so it matches what the list shows.
        countText.setText(String.valueOf(rows.size()));
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
