/*
 * Keeps a local cache of order summaries and polls the server in the background for today's
 * approved and pending orders of four kinds: primary, secondary, dealer and retailer-to-dealer.
 * Each fetch method checks a permission, builds a today-only filter and starts a list task whose
 * callback compares the returned order IDs with the IDs saved in preferences by the previous
 * successful poll. It posts one notification counting the IDs not seen before, then overwrites the
 * saved IDs with the full returned list. The rest is order arithmetic: quantity conversion between
 * unit, pack and volume, then subtotal, discount, VAT and total, plus text helpers for quantities,
 * volumes and price labels.
 */
package app.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.dalveno.generic.dto.DealerOrderDTO;
import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.RetailerToDealerOrderDTO;
import com.dalveno.generic.dto.SecondaryOrderDTO;
import com.dalveno.generic.response.DealerOrderListResponseData;
import com.dalveno.generic.response.RetailerToDealerOrderListResponseData;
import com.dalveno.generic.ui.order.OrderListActivity;
import com.dalveno.padma.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.base.ApiResponse;
import app.base.ErrorResponse;
import app.util.DateUtils;
import app.util.PrefsUtils;
import app.util.StringUtils;
import app.util.TextFormatter;
import app.dao.RetailerOrderRepository;
import app.entity.OrderSummary;
import app.logging.Logger;
import app.model.CustomerDealerFilter;
import app.order2.DealerOrderListTask;
import app.primaryorder.PrimaryOrderListTask;
import app.retailer.dealer.OrderListTask;
import app.secondaryorder.SecondaryOrderTask;
import model.ApprovalStatus;
import model.Permission;
import model.PriceFormula;
import model.QuantityType;

/**
 * Holds only static methods and no fields; the state shared between calls lives in the
 * RetailerOrderRepository tables and in eight preference entries written through PrefsUtils, one
 * per order kind and approval status.
 */
public class SecondaryOrderSaver {

    /**
     * Replaces the stored order summaries with ones built from orderList: the repository is
     * cleared first, then every non-null order becomes one OrderSummary, and all of them are
     * inserted in a single call. Any OrderBaseDTO subtype list can be passed, so primary,
     * secondary, dealer and retailer-to-dealer lists all take this path.
     */
    public static void storeOrders(
            Context context, List<? extends OrderBaseDTO> orderList, boolean deleteAll) {
        RetailerOrderRepository repository = new RetailerOrderRepository(context);
        // Clear
        repository.clear(false, deleteAll);
        List<OrderSummary> orderSummaryList = new ArrayList<>();
        if (StringUtils.isNotEmpty(orderList)) {
            for (OrderBaseDTO order : orderList) {
                // Null entries are skipped, so the number of stored summaries can be smaller than
                // orderList.size().
                if (order == null) continue;
                OrderSummary orderSummary = new OrderSummary();
                orderSummary.setOrderId(order.getId());
                orderSummary.setDistributor(order.getDistributor());
                // The two flags encode the order kind: primary (true, false), secondary (false,
                // false), dealer (true, true), retailer-to-dealer (false, true). Customer and
                // dealer are copied only from the subtypes that carry them.
                if (order instanceof PrimaryOrderDTO) {
                    orderSummary.setPrimaryOrder(true);
                    orderSummary.setDealerOrder(false);
                } else if (order instanceof SecondaryOrderDTO) {
                    orderSummary.setCustomer(((SecondaryOrderDTO) order).getCustomer());
                    orderSummary.setPrimaryOrder(false);
                    orderSummary.setDealerOrder(false);
                } else if (order instanceof DealerOrderDTO) {
                    orderSummary.setDealer(((DealerOrderDTO) order).getDealer());
                    orderSummary.setPrimaryOrder(true);
                    orderSummary.setDealerOrder(true);
                } else if (order instanceof RetailerToDealerOrderDTO) {
                    orderSummary.setCustomer(((RetailerToDealerOrderDTO) order).getCustomer());
                    orderSummary.setDealer(((RetailerToDealerOrderDTO) order).getDealer());
                    orderSummary.setPrimaryOrder(false);
                    orderSummary.setDealerOrder(true);
                }
                // An order of any other subtype matches no branch and keeps the flags OrderSummary
                // starts with, but it still gets its id, distributor, total and creation time.
                orderSummary.setTotalAmount(order.getTotalAmount());
                orderSummary.setCreatedAt(order.getCreatedAt());
                orderSummaryList.add(orderSummary);
            }
        }
        // Called once with the whole list rather than once per order; when no usable order was
        // found it receives an empty list.
        repository.insertAll(orderSummaryList);
    }

    /**
     * Polls for approved secondary orders in a today-only window, with start and end both set to
     * the current Calendar, filtered by the signed-in user's id, and hands the result to
     * showApprovedSecondaryOrderNotification. Without VIEW_SECONDARY_ORDER it returns before any
     * request, so the saved ID snapshot for this kind stays as it was.
     */
    public static void fetchApprovedSecondaryOrders(Context context) {
        if (!PermissionChecker.hasPermission(context, Permission.VIEW_SECONDARY_ORDER)) {
            return;
        }
        CustomerDealerFilter filter = new CustomerDealerFilter();
        // The approval status goes into the filter's name field; the pending fetches put PENDING
        // in the same field.
        filter.setName(ApprovalStatus.APPROVED.getName());
        filter.setStartDate(Calendar.getInstance());
        filter.setEndDate(Calendar.getInstance());
        // Approved queries are limited to the current user id, while the pending fetches set
        // enabled instead and leave the id unset.
        filter.setId(SessionUtils.getUserId(context));
        // The callback receives the ApiResponse whether it carries order data or an ErrorResponse;
        // the handler tells the two apart.
        SecondaryOrderTask orderTask = new SecondaryOrderTask(context, rslt -> showApprovedSecondaryOrderNotification(context, rslt));
        orderTask.setFilter(filter);
        // No loading indicator is shown; the result only reaches the notification handler.
        orderTask.setShowProgress(false);
        // The request starts here, and all further work happens in the callback.
        orderTask.fetchOrders();
    }

    /**
     * Same flow as the approved secondary poll, but for primary orders. It needs
     * VIEW_PRIMARY_ORDER and starts through loadOrders, the entry point this task class provides.
     */
    public static void fetchApprovedPrimaryOrders(Context context) {
        if (!PermissionChecker.hasPermission(context, Permission.VIEW_PRIMARY_ORDER)) {
            return;
        }
        CustomerDealerFilter filter = new CustomerDealerFilter();
        filter.setName(ApprovalStatus.APPROVED.getName());
        filter.setStartDate(Calendar.getInstance());
        filter.setEndDate(Calendar.getInstance());
        filter.setId(SessionUtils.getUserId(context));
        // The result reaches a handler that treats the data as a plain list of orders, as the
        // secondary handler does.
        PrimaryOrderListTask orderTask = new PrimaryOrderListTask(context, rslt -> showApprovedPrimaryOrderNotification(context, rslt));
        orderTask.setFilter(filter);
        orderTask.setShowProgress(false);
        orderTask.loadOrders();
    }

    /**
     * Approved poll for retailer-to-dealer orders, gated by VIEW_RETAILER_TO_DEALER_ORDER. This
     * task's result is a response wrapper, which the handler unwraps through getContent.
     */
    public static void fetchApprovedRetailerToDealerOrders(Context context) {
        if (!PermissionChecker.hasPermission(context, Permission.VIEW_RETAILER_TO_DEALER_ORDER)) {
            return;
        }
        CustomerDealerFilter filter = new CustomerDealerFilter();
        filter.setName(ApprovalStatus.APPROVED.getName());
        filter.setStartDate(Calendar.getInstance());
        filter.setEndDate(Calendar.getInstance());
        filter.setId(SessionUtils.getUserId(context));
        OrderListTask orderTask = new OrderListTask(context, rslt -> showApprovedRetailerToDealerOrderNotification(context, rslt));
        orderTask.setFilter(filter);
        orderTask.setShowProgress(false);
        orderTask.fetchOrders();
    }

    /**
     * Approved poll for dealer orders, gated by VIEW_DEALER_ORDER and started with fetchList. Its
     * result is also a wrapper whose content list holds the orders.
     */
    public static void fetchApprovedDealerOrders(Context context) {
        if (!PermissionChecker.hasPermission(context, Permission.VIEW_DEALER_ORDER)) {
            return;
        }
        CustomerDealerFilter filter = new CustomerDealerFilter();
        filter.setName(ApprovalStatus.APPROVED.getName());
        filter.setStartDate(Calendar.getInstance());
        filter.setEndDate(Calendar.getInstance());
        filter.setId(SessionUtils.getUserId(context));
        DealerOrderListTask orderTask = new DealerOrderListTask(context, rslt -> showApprovedDealerOrderNotification(context, rslt));
        orderTask.setFilter(filter);
        orderTask.setShowProgress(false);
        orderTask.fetchList();
    }

    /**
     * Polls today's pending secondary orders. Unlike the approved poll, it does not filter by user
     * id and asks only for enabled records.
     */
    public static void fetchPendingSecondaryOrders(Context context) {
        if (!PermissionChecker.hasPermission(context, Permission.VIEW_SECONDARY_ORDER)) {
            return;
        }
        CustomerDealerFilter filter = new CustomerDealerFilter();
        filter.setName(ApprovalStatus.PENDING.getName());
        filter.setStartDate(Calendar.getInstance());
        filter.setEndDate(Calendar.getInstance());
        // enabled takes the place of the user-id filter used by the approved polls; the other
        // three pending fetches do the same.
        filter.setEnabled(Boolean.TRUE);
        SecondaryOrderTask orderTask = new SecondaryOrderTask(context, rslt -> showPendingSecondaryOrderNotification(context, rslt));
        orderTask.setFilter(filter);
        orderTask.setShowProgress(false);
        orderTask.fetchOrders();
    }

    /**
     * Pending counterpart of fetchApprovedPrimaryOrders, with the same enabled filter as the other
     * pending polls.
     */
    public static void fetchPendingPrimaryOrders(Context context) {
        if (!PermissionChecker.hasPermission(context, Permission.VIEW_PRIMARY_ORDER)) {
            return;
        }
        CustomerDealerFilter filter = new CustomerDealerFilter();
        filter.setName(ApprovalStatus.PENDING.getName());
        filter.setStartDate(Calendar.getInstance());
        filter.setEndDate(Calendar.getInstance());
        filter.setEnabled(Boolean.TRUE);
        PrimaryOrderListTask orderTask = new PrimaryOrderListTask(context, rslt -> showPendingPrimaryOrderNotification(context, rslt));
        orderTask.setFilter(filter);
        orderTask.setShowProgress(false);
        orderTask.loadOrders();
    }

    /**
     * Pending retailer-to-dealer orders. The result goes to the handler that unwraps
     * RetailerToDealerOrderListResponseData.
     */
    public static void fetchPendingRetailerToDealerOrders(Context context) {
        if (!PermissionChecker.hasPermission(context, Permission.VIEW_RETAILER_TO_DEALER_ORDER)) {
            return;
        }
        CustomerDealerFilter filter = new CustomerDealerFilter();
        filter.setName(ApprovalStatus.PENDING.getName());
        filter.setStartDate(Calendar.getInstance());
        filter.setEndDate(Calendar.getInstance());
        filter.setEnabled(Boolean.TRUE);
        OrderListTask orderTask = new OrderListTask(context, rslt -> showPendingRetailerToDealerOrderNotification(context, rslt));
        orderTask.setFilter(filter);
        orderTask.setShowProgress(false);
        orderTask.fetchOrders();
    }

    /**
     * Pending dealer orders. The result goes to the handler that unwraps
     * DealerOrderListResponseData.
     */
    public static void fetchPendingDealerOrders(Context context) {
        if (!PermissionChecker.hasPermission(context, Permission.VIEW_DEALER_ORDER)) {
            return;
        }
        CustomerDealerFilter filter = new CustomerDealerFilter();
        filter.setName(ApprovalStatus.PENDING.getName());
        filter.setStartDate(Calendar.getInstance());
        filter.setEndDate(Calendar.getInstance());
        filter.setEnabled(Boolean.TRUE);
        DealerOrderListTask orderTask = new DealerOrderListTask(context, rslt -> showPendingDealerOrderNotification(context, rslt));
        orderTask.setFilter(filter);
        orderTask.setShowProgress(false);
        orderTask.fetchList();
    }

    /**
     * Turns one poll result into at most one notification. It collects the returned order IDs,
     * removes those already in the saved snapshot, notifies with the count of what remains, then
     * overwrites the snapshot with the full returned list. Example: saved 1,2,3 and returned
     * 2,3,4,5 give {4,5}, a notification reading "2 new Approved Secondary Order", and a new
     * snapshot of 2,3,4,5. The snapshot is replaced, not merged, so an ID that drops out of one
     * result and returns in a later one counts as new again.
     */
    private static void showApprovedSecondaryOrderNotification(Context context, ApiResponse rslt) {
        try {
            if (rslt.getData() instanceof ErrorResponse) {
                // An error response jumps to the catch block, which skips both the notification
                // and the save, so the previous snapshot stays in place for the next poll.
                throw new Exception();
            }
            @SuppressWarnings("unchecked")
            List<OrderBaseDTO> apiOrderList = (List<OrderBaseDTO>) rslt.getData();
            List<Long> newOrderIdList = new ArrayList<>();
            if (StringUtils.isNotEmpty(apiOrderList)) {
                for (OrderBaseDTO apiOrder : apiOrderList) {
                    // Entries without an ID are dropped, so they are neither counted nor saved.
                    if (apiOrder == null || apiOrder.getId() == null) continue;
                    newOrderIdList.add(apiOrder.getId());
                }
            }
            // The set collapses duplicate IDs, so an order listed twice counts once.
            Set<Long> newApprovedOrders = new HashSet<>(newOrderIdList);
            List<Long> oldOrderIdList = getApprovedSecondaryOrderIds(context);
            if (StringUtils.isNotEmpty(oldOrderIdList)) {
                for (Long orderId : oldOrderIdList) {
                    // Removing the old IDs leaves only those absent from the last successful poll;
                    // when no old ID comes back from preferences, every returned order counts as
                    // new.
                    newApprovedOrders.remove(orderId);
                }
            }
            Logger.log("new secondary approved order: " + newApprovedOrders.size());
            if (!newApprovedOrders.isEmpty()) {
                // The ID is the current time in milliseconds cast to int. Successive polls
                // therefore post separate notifications rather than replacing the last one.
                int NOTIFICATION_ID = (int) System.currentTimeMillis();
                String CONTENT_TITLE = "Approved Secondary Order";
                String CONTENT_TEXT = newApprovedOrders.size() + " new Approved Secondary Order";
                // Intent
                Intent intent = new Intent(context, OrderListActivity.class);
                // NEW_TASK is needed to start an activity from a non-activity Context. CLEAR_TASK
                // makes the list screen the only activity in that task when the notification is
                // tapped.
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                                .FLAG_ACTIVITY_CLEAR_TASK);
                // These extras tell OrderListActivity to open the approved secondary list. The
                // other handlers vary IS_PRIMARY_ORDER, FOR_DEALER_ORDER and ORDER_TYPE to pick
                // their own list.
                intent.putExtra("IS_PRIMARY_ORDER", false);
                intent.putExtra("ORDER_TYPE", "APPROVED_ORDER_HISTORY");
                // Each handler uses its own request code. PendingIntent matching ignores extras,
                // so with a shared code FLAG_UPDATE_CURRENT would overwrite the extras of another
                // kind's notification that is still showing.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 3006, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Notification Builder
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "BACKGROUND_PULLER")
                        .setSmallIcon(R.drawable.outline_notifications_24)
                        .setContentTitle(CONTENT_TITLE)
                        .setContentText(CONTENT_TEXT)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);
                // Create channel
                NotificationChannels.createChannels(context);
                // The channel creation just above runs before every notify so that the
                // BACKGROUND_PULLER channel exists; on Android 8 and later a notification posted
                // to a missing channel is not shown.
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                // Notify
                notificationManager.notify(NOTIFICATION_ID, builder.build());
            }
            // Runs whether or not a notification was posted, so after any successful response the
            // snapshot matches that response, even when it is empty.
            saveApprovedSecondaryOrderIds(context, newOrderIdList);
        } catch (Exception ex) {
            // Error responses, unexpected data types and notification failures are all only
            // printed; nothing reaches the task that invoked the callback.
            ex.printStackTrace();
        }
    }

    /**
     * Same diff-and-notify flow for primary orders, compared against the primary approved
     * snapshot; tapping opens the list with IS_PRIMARY_ORDER set to true.
     */
    private static void showApprovedPrimaryOrderNotification(Context context, ApiResponse rslt) {
        try {
            if (rslt.getData() instanceof ErrorResponse) {
                throw new Exception();
            }

            @SuppressWarnings("unchecked")
            List<OrderBaseDTO> apiOrderList = (List<OrderBaseDTO>) rslt.getData();
            List<Long> newOrderIdList = new ArrayList<>();
            if (StringUtils.isNotEmpty(apiOrderList)) {
                for (OrderBaseDTO apiOrder : apiOrderList) {
                    if (apiOrder == null || apiOrder.getId() == null) continue;
                    newOrderIdList.add(apiOrder.getId());
                }
            }
            Set<Long> newApprovedOrders = new HashSet<>(newOrderIdList);
            List<Long> oldOrderIdList = getApprovedPrimaryOrderIds(context);
            if (StringUtils.isNotEmpty(oldOrderIdList)) {
                for (Long orderId : oldOrderIdList) {
                    newApprovedOrders.remove(orderId);
                }
            }
            Logger.log("new primary approved order: " + newApprovedOrders.size());
            if (!newApprovedOrders.isEmpty()) {
                int NOTIFICATION_ID = (int) System.currentTimeMillis();
                String CONTENT_TITLE = "Approved Primary Order";
                String CONTENT_TEXT = newApprovedOrders.size() + " new Approved Primary Order";
                // Intent
                Intent intent = new Intent(context, OrderListActivity.class);
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                                .FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("IS_PRIMARY_ORDER", true);
                intent.putExtra("ORDER_TYPE", "APPROVED_ORDER_HISTORY");
                // This request code differs from those of all the other handlers, so this
                // notification's extras stay independent.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 3005, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Notification Builder
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "BACKGROUND_PULLER")
                        .setSmallIcon(R.drawable.outline_notifications_24)
                        .setContentTitle(CONTENT_TITLE)
                        .setContentText(CONTENT_TEXT)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);
                // Create channel
                NotificationChannels.createChannels(context);
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                // Notify
                notificationManager.notify(NOTIFICATION_ID, builder.build());
            }
            saveApprovedPrimaryOrderIds(context, newOrderIdList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Approved retailer-to-dealer handler. The data is a RetailerToDealerOrderListResponseData and
     * only its content list is compared. Any other data type raises a ClassCastException, which
     * ends in the catch without saving.
     */
    private static void showApprovedRetailerToDealerOrderNotification(Context context, ApiResponse rslt) {
        try {
            if (rslt.getData() instanceof ErrorResponse) {
                throw new Exception();
            }

            RetailerToDealerOrderListResponseData orderList = (RetailerToDealerOrderListResponseData) rslt.getData();
            List<RetailerToDealerOrderDTO> content = orderList.getContent();
            // New order id list
            List<Long> newOrderIdList = new ArrayList<>();
            if (StringUtils.isNotEmpty(content)) {
                for (RetailerToDealerOrderDTO apiOrder : content) {
                    if (apiOrder == null || apiOrder.getId() == null) continue;
                    newOrderIdList.add(apiOrder.getId());
                }
            }
            // Extract new orders
            Set<Long> newApprovedOrders = new HashSet<>(newOrderIdList);
            // This kind has its own preference key, so its IDs never mix with those of the primary
            // or secondary snapshots.
            List<Long> oldOrderIdList = getApprovedRetailerToDealerOrderIds(context);
            if (StringUtils.isNotEmpty(oldOrderIdList)) {
                for (Long orderId : oldOrderIdList) {
                    newApprovedOrders.remove(orderId);
                }
            }
            Logger.log("new Approved Retailer To Dealer order: " + newApprovedOrders.size());
            if (!newApprovedOrders.isEmpty()) {
                int NOTIFICATION_ID = (int) System.currentTimeMillis();
                String CONTENT_TITLE = "Approved Retailer To Dealer Order";
                String CONTENT_TEXT = newApprovedOrders.size() + " new Approved Retailer To Dealer Order";
                // Intent
                Intent intent = new Intent(context, OrderListActivity.class);
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                                .FLAG_ACTIVITY_CLEAR_TASK);
                // IS_PRIMARY_ORDER false with FOR_DEALER_ORDER true selects the retailer-to-dealer
                // list; the dealer handlers send true and true.
                intent.putExtra("IS_PRIMARY_ORDER", false);
                intent.putExtra("FOR_DEALER_ORDER", true);
                intent.putExtra("ORDER_TYPE", "APPROVED_ORDER_HISTORY");
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 3010, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Notification Builder
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "BACKGROUND_PULLER")
                        .setSmallIcon(R.drawable.outline_notifications_24)
                        .setContentTitle(CONTENT_TITLE)
                        .setContentText(CONTENT_TEXT)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);
                // Create channel
                NotificationChannels.createChannels(context);
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                // Notify
                notificationManager.notify(NOTIFICATION_ID, builder.build());
            }
            saveApprovedRetailerToDealerOrderIds(context, newOrderIdList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Approved dealer handler; it unwraps DealerOrderListResponseData in the same way as the
     * retailer-to-dealer handler.
     */
    private static void showApprovedDealerOrderNotification(Context context, ApiResponse rslt) {
        try {
            if (rslt.getData() instanceof ErrorResponse) {
                throw new Exception();
            }

            DealerOrderListResponseData orderList = (DealerOrderListResponseData) rslt.getData();
            List<DealerOrderDTO> content = orderList.getContent();
            // New order id list
            List<Long> newOrderIdList = new ArrayList<>();
            if (StringUtils.isNotEmpty(content)) {
                for (DealerOrderDTO apiOrder : content) {
                    // Every entry's ID is added as it comes, so a null ID stays in the saved list.
                    // A null entry throws here and ends in the catch, leaving the old snapshot.
                    newOrderIdList.add(apiOrder.getId());
                }
            }
            // Extract new orders
            Set<Long> newApprovedOrders = new HashSet<>(newOrderIdList);
            List<Long> oldOrderIdList = getApprovedDealerOrderIds(context);
            if (StringUtils.isNotEmpty(oldOrderIdList)) {
                for (Long orderId : oldOrderIdList) {
                    newApprovedOrders.remove(orderId);
                }
            }
            Logger.log("new Approved Dealer order: " + newApprovedOrders.size());
            if (!newApprovedOrders.isEmpty()) {
                int NOTIFICATION_ID = (int) System.currentTimeMillis();
                String CONTENT_TITLE = "Approved Dealer Order";
                String CONTENT_TEXT = newApprovedOrders.size() + " new Approved Dealer Order";
                // Intent
                Intent intent = new Intent(context, OrderListActivity.class);
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                                .FLAG_ACTIVITY_CLEAR_TASK);
                // true and true send the tap to the dealer order list.
                intent.putExtra("IS_PRIMARY_ORDER", true);
                intent.putExtra("FOR_DEALER_ORDER", true);
                intent.putExtra("ORDER_TYPE", "APPROVED_ORDER_HISTORY");
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 3008, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Notification Builder
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "BACKGROUND_PULLER")
                        .setSmallIcon(R.drawable.outline_notifications_24)
                        .setContentTitle(CONTENT_TITLE)
                        .setContentText(CONTENT_TEXT)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);
                // Create channel
                NotificationChannels.createChannels(context);
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                // Notify
                notificationManager.notify(NOTIFICATION_ID, builder.build());
            }
            saveApprovedDealerOrderIds(context, newOrderIdList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Pending secondary handler. It uses the same diff logic against the pending snapshot, which
     * is kept apart from the approved one, so an order that moves from pending to approved is new
     * to the approved snapshot and is announced there.
     */
    private static void showPendingSecondaryOrderNotification(Context context, ApiResponse rslt) {
        try {
            if (rslt.getData() instanceof ErrorResponse) {
                throw new Exception();
            }
            @SuppressWarnings("unchecked")
            List<OrderBaseDTO> apiOrderList = (List<OrderBaseDTO>) rslt.getData();
            List<Long> newOrderIdList = new ArrayList<>();
            if (StringUtils.isNotEmpty(apiOrderList)) {
                for (OrderBaseDTO apiOrder : apiOrderList) {
                    if (apiOrder == null || apiOrder.getId() == null) continue;
                    newOrderIdList.add(apiOrder.getId());
                }
            }
            Set<Long> newPendingOrders = new HashSet<>(newOrderIdList);
            List<Long> oldOrderIdList = getPendingSecondaryOrderIds(context);
            if (StringUtils.isNotEmpty(oldOrderIdList)) {
                for (Long orderId : oldOrderIdList) {
                    newPendingOrders.remove(orderId);
                }
            }
            Logger.log("new secondary pending order: " + newPendingOrders.size());
            if (!newPendingOrders.isEmpty()) {
                int NOTIFICATION_ID = (int) System.currentTimeMillis();
                String CONTENT_TITLE = "Pending Secondary Order";
                String CONTENT_TEXT = newPendingOrders.size() + " new Pending Secondary Order";
                // Intent
                Intent intent = new Intent(context, OrderListActivity.class);
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                                .FLAG_ACTIVITY_CLEAR_TASK);
                // PENDING_ORDER_HISTORY selects the pending list instead of the approved one.
                intent.putExtra("IS_PRIMARY_ORDER", false);
                intent.putExtra("ORDER_TYPE", "PENDING_ORDER_HISTORY");
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 3004, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Notification Builder
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "BACKGROUND_PULLER")
                        .setSmallIcon(R.drawable.outline_notifications_24)
                        .setContentTitle(CONTENT_TITLE)
                        .setContentText(CONTENT_TEXT)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);
                // Create channel
                NotificationChannels.createChannels(context);
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                // Notify
                notificationManager.notify(NOTIFICATION_ID, builder.build());
            }
            savePendingSecondaryOrderIds(context, newOrderIdList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Pending primary handler. It follows the pending secondary flow, but with the primary pending
     * snapshot and IS_PRIMARY_ORDER set to true.
     */
    private static void showPendingPrimaryOrderNotification(Context context, ApiResponse rslt) {
        try {
            if (rslt.getData() instanceof ErrorResponse) {
                throw new Exception();
            }

            @SuppressWarnings("unchecked")
            List<OrderBaseDTO> apiOrderList = (List<OrderBaseDTO>) rslt.getData();
            List<Long> newOrderIdList = new ArrayList<>();
            if (StringUtils.isNotEmpty(apiOrderList)) {
                for (OrderBaseDTO apiOrder : apiOrderList) {
                    if (apiOrder == null || apiOrder.getId() == null) continue;
                    newOrderIdList.add(apiOrder.getId());
                }
            }
            Set<Long> newPendingOrders = new HashSet<>(newOrderIdList);
            List<Long> oldOrderIdList = getPendingPrimaryOrderIds(context);
            if (StringUtils.isNotEmpty(oldOrderIdList)) {
                for (Long orderId : oldOrderIdList) {
                    newPendingOrders.remove(orderId);
                }
            }
            Logger.log("new primary pending order: " + newPendingOrders.size());
            if (!newPendingOrders.isEmpty()) {
                int NOTIFICATION_ID = (int) System.currentTimeMillis();
                String CONTENT_TITLE = "Pending Primary Order";
                String CONTENT_TEXT = newPendingOrders.size() + " new Pending Primary Order";
                // Intent
                Intent intent = new Intent(context, OrderListActivity.class);
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                                .FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("IS_PRIMARY_ORDER", true);
                intent.putExtra("ORDER_TYPE", "PENDING_ORDER_HISTORY");
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 3003, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Notification Builder
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "BACKGROUND_PULLER")
                        .setSmallIcon(R.drawable.outline_notifications_24)
                        .setContentTitle(CONTENT_TITLE)
                        .setContentText(CONTENT_TEXT)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);
                // Create channel
                NotificationChannels.createChannels(context);
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                // Notify
                notificationManager.notify(NOTIFICATION_ID, builder.build());
            }
            savePendingPrimaryOrderIds(context, newOrderIdList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Pending retailer-to-dealer handler; it unwraps the list wrapper like its approved
     * counterpart.
     */
    private static void showPendingRetailerToDealerOrderNotification(Context context, ApiResponse rslt) {
        try {
            if (rslt.getData() instanceof ErrorResponse) {
                throw new Exception();
            }

            RetailerToDealerOrderListResponseData orderList = (RetailerToDealerOrderListResponseData) rslt.getData();
            List<RetailerToDealerOrderDTO> content = orderList.getContent();
            // New order id list
            List<Long> newOrderIdList = new ArrayList<>();
            if (StringUtils.isNotEmpty(content)) {
                for (RetailerToDealerOrderDTO apiOrder : content) {
                    // Entries are taken without the null filter, so a null entry throws into the
                    // catch and the snapshot is not saved for that poll.
                    newOrderIdList.add(apiOrder.getId());
                }
            }
            // Extract new orders
            Set<Long> newPendingOrders = new HashSet<>(newOrderIdList);
            List<Long> oldOrderIdList = getPendingRetailerToDealerOrderIds(context);
            if (StringUtils.isNotEmpty(oldOrderIdList)) {
                for (Long orderId : oldOrderIdList) {
                    newPendingOrders.remove(orderId);
                }
            }
            Logger.log("new Retailer To Dealer pending order: " + newPendingOrders.size());
            if (!newPendingOrders.isEmpty()) {
                int NOTIFICATION_ID = (int) System.currentTimeMillis();
                String CONTENT_TITLE = "Pending Retailer To Dealer Order";
                String CONTENT_TEXT = newPendingOrders.size() + " new Pending Retailer To Dealer Order";
                // Intent
                Intent intent = new Intent(context, OrderListActivity.class);
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                                .FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("IS_PRIMARY_ORDER", false);
                intent.putExtra("FOR_DEALER_ORDER", true);
                intent.putExtra("ORDER_TYPE", "PENDING_ORDER_HISTORY");
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 3009, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Notification Builder
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "BACKGROUND_PULLER")
                        .setSmallIcon(R.drawable.outline_notifications_24)
                        .setContentTitle(CONTENT_TITLE)
                        .setContentText(CONTENT_TEXT)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);
                // Create channel
                NotificationChannels.createChannels(context);
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                // Notify
                notificationManager.notify(NOTIFICATION_ID, builder.build());
            }
            savePendingRetailerToDealerOrderIds(context, newOrderIdList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Pending dealer handler: it unwraps DealerOrderListResponseData and drops null entries and
     * null IDs before comparing.
     */
    private static void showPendingDealerOrderNotification(Context context, ApiResponse rslt) {
        try {
            if (rslt.getData() instanceof ErrorResponse) {
                throw new Exception();
            }

            DealerOrderListResponseData orderList = (DealerOrderListResponseData) rslt.getData();
            List<DealerOrderDTO> content = orderList.getContent();
            // New order id list
            List<Long> newOrderIdList = new ArrayList<>();
            if (StringUtils.isNotEmpty(content)) {
                for (DealerOrderDTO apiOrder : content) {
                    if (apiOrder == null || apiOrder.getId() == null) continue;
                    newOrderIdList.add(apiOrder.getId());
                }
            }
            // Extract new orders
            Set<Long> newPendingOrders = new HashSet<>(newOrderIdList);
            List<Long> oldOrderIdList = getPendingDealerOrderIds(context);
            if (StringUtils.isNotEmpty(oldOrderIdList)) {
                for (Long orderId : oldOrderIdList) {
                    newPendingOrders.remove(orderId);
                }
            }
            Logger.log("new pending dealer order: " + newPendingOrders.size());
            if (!newPendingOrders.isEmpty()) {
                int NOTIFICATION_ID = (int) System.currentTimeMillis();
                String CONTENT_TITLE = "Pending Dealer Order";
                String CONTENT_TEXT = newPendingOrders.size() + " new Pending Dealer Order";
                // Intent
                Intent intent = new Intent(context, OrderListActivity.class);
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                                .FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("IS_PRIMARY_ORDER", true);
                intent.putExtra("FOR_DEALER_ORDER", true);
                intent.putExtra("ORDER_TYPE", "PENDING_ORDER_HISTORY");
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 3007, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Notification Builder
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "BACKGROUND_PULLER")
                        .setSmallIcon(R.drawable.outline_notifications_24)
                        .setContentTitle(CONTENT_TITLE)
                        .setContentText(CONTENT_TEXT)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);
                // Create channel
                NotificationChannels.createChannels(context);
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                // Notify
                notificationManager.notify(NOTIFICATION_ID, builder.build());
            }
            savePendingDealerOrderIds(context, newOrderIdList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the IDs as one CSV string under a key that getApprovedSecondaryOrderIds reads back.
     * Each save/get pair must use the identical key literal, or every poll will treat all its
     * orders as new.
     */
    public static void saveApprovedSecondaryOrderIds(Context context, List<Long> orderIdList) {
        String csvString = StringUtils.listToCsv(orderIdList);
        String key = "pref_secondary_order_approved_id_list_csv";
        PrefsUtils.putString(context, key, csvString);
    }

    /**
     * Pairs with getPendingSecondaryOrderIds through the same key literal.
     */
    public static void savePendingSecondaryOrderIds(Context context, List<Long> orderIdList) {
        String csvString = StringUtils.listToCsv(orderIdList);
        String key = "pref_secondary_order_pending_id_list_csv";
        PrefsUtils.putString(context, key, csvString);
    }

    /**
     * Pairs with getApprovedPrimaryOrderIds through the same key literal.
     */
    public static void saveApprovedPrimaryOrderIds(Context context, List<Long> orderIdList) {
        String csvString = StringUtils.listToCsv(orderIdList);
        String key = "pref_primary_order_approved_id_list_csv";
        PrefsUtils.putString(context, key, csvString);
    }

    /**
     * Pairs with getPendingPrimaryOrderIds through the same key literal.
     */
    public static void savePendingPrimaryOrderIds(Context context, List<Long> orderIdList) {
        String csvString = StringUtils.listToCsv(orderIdList);
        String key = "pref_primary_order_pending_id_list_csv";
        PrefsUtils.putString(context, key, csvString);
    }

    /**
     * Pairs with getApprovedRetailerToDealerOrderIds through the same key literal.
     */
    public static void saveApprovedRetailerToDealerOrderIds(Context context, List<Long> orderIdList) {
        String csvString = StringUtils.listToCsv(orderIdList);
        String key = "pref_retailer_to_dealer_order_approved_id_list_csv";
        PrefsUtils.putString(context, key, csvString);
    }

    /**
     * Pairs with getPendingRetailerToDealerOrderIds through the same key literal.
     */
    public static void savePendingRetailerToDealerOrderIds(Context context, List<Long> orderIdList) {
        String csvString = StringUtils.listToCsv(orderIdList);
        String key = "pref_retailer_to_dealer_order_pending_id_list_csv";
        PrefsUtils.putString(context, key, csvString);
    }

    /**
     * Pairs with getApprovedDealerOrderIds through the same key literal.
     */
    public static void saveApprovedDealerOrderIds(Context context, List<Long> orderIdList) {
        String csvString = StringUtils.listToCsv(orderIdList);
        String key = "pref_dealer_order_approved_id_list_csv";
        PrefsUtils.putString(context, key, csvString);
    }

    /**
     * Pairs with getPendingDealerOrderIds through the same key literal.
     */
    public static void savePendingDealerOrderIds(Context context, List<Long> orderIdList) {
        String csvString = StringUtils.listToCsv(orderIdList);
        String key = "pref_dealer_order_pending_id_list_csv";
        PrefsUtils.putString(context, key, csvString);
    }

    /**
     * Records one order that has just been placed. It builds a new OrderSummary from summary,
     * stamps it with the given ID, the current time and the kind flags (same encoding as
     * storeOrders), then inserts it. The setters act on the new instance, not on the summary that
     * was passed in.
     */
    public static void saveOrderRecord(
            Context context,
            OrderSummary summary,
            Long orderId,
            boolean isPrimaryOrder,
            boolean isDealerOrder
    ) {
        OrderSummary _summary = new OrderSummary(summary);
        _summary.setOrderId(orderId);
        // The creation time is the moment of saving, not any time carried by summary.
        _summary.setCreatedAt(DateUtils.formatDate(Calendar.getInstance()));
        _summary.setPrimaryOrder(isPrimaryOrder);
        _summary.setDealerOrder(isDealerOrder);
        RetailerOrderRepository repository = new RetailerOrderRepository(context);
        repository.insert(_summary);
        // sync is called right after the insert, once for each saved record.
        repository.sync();
    }

    /**
     * Reads the CSV written by saveApprovedSecondaryOrderIds. When nothing has been saved, the
     * stored string is null and the result is whatever csvToList returns for null; the handlers
     * check it with isNotEmpty before use.
     */
    public static List<Long> getApprovedSecondaryOrderIds(Context context) {
        String key = "pref_secondary_order_approved_id_list_csv";
        String csvString = PrefsUtils.getString(context, key, null);
        return StringUtils.csvToList(csvString);
    }

    /**
     * Counterpart of savePendingSecondaryOrderIds.
     */
    public static List<Long> getPendingSecondaryOrderIds(Context context) {
        String key = "pref_secondary_order_pending_id_list_csv";
        String csvString = PrefsUtils.getString(context, key, null);
        return StringUtils.csvToList(csvString);
    }

    /**
     * Counterpart of saveApprovedPrimaryOrderIds.
     */
    public static List<Long> getApprovedPrimaryOrderIds(Context context) {
        String key = "pref_primary_order_approved_id_list_csv";
        String csvString = PrefsUtils.getString(context, key, null);
        return StringUtils.csvToList(csvString);
    }

    /**
     * Counterpart of savePendingPrimaryOrderIds.
     */
    public static List<Long> getPendingPrimaryOrderIds(Context context) {
        String key = "pref_primary_order_pending_id_list_csv";
        String csvString = PrefsUtils.getString(context, key, null);
        return StringUtils.csvToList(csvString);
    }

    /**
     * Counterpart of saveApprovedRetailerToDealerOrderIds.
     */
    public static List<Long> getApprovedRetailerToDealerOrderIds(Context context) {
        String key = "pref_retailer_to_dealer_order_approved_id_list_csv";
        String csvString = PrefsUtils.getString(context, key, null);
        return StringUtils.csvToList(csvString);
    }

    /**
     * Counterpart of savePendingRetailerToDealerOrderIds.
     */
    public static List<Long> getPendingRetailerToDealerOrderIds(Context context) {
        String key = "pref_retailer_to_dealer_order_pending_id_list_csv";
        String csvString = PrefsUtils.getString(context, key, null);
        return StringUtils.csvToList(csvString);
    }

    /**
     * Counterpart of saveApprovedDealerOrderIds.
     */
    public static List<Long> getApprovedDealerOrderIds(Context context) {
        String key = "pref_dealer_order_approved_id_list_csv";
        String csvString = PrefsUtils.getString(context, key, null);
        return StringUtils.csvToList(csvString);
    }

    /**
     * Counterpart of savePendingDealerOrderIds.
     */
    public static List<Long> getPendingDealerOrderIds(Context context) {
        String key = "pref_dealer_order_pending_id_list_csv";
        String csvString = PrefsUtils.getString(context, key, null);
        return StringUtils.csvToList(csvString);
    }

    /******************************************************************************************************************/
    /***************************** UTILITIES ********************************/
    /******************************************************************************************************************/

    public static double getOrderTotalAmount(OrderDetailsBaseDTO orderDetails, boolean isDistributor,
                                             boolean isDealer, boolean isDiscountPercentage,
                                             boolean vatOnSubTotal, boolean vatOnNetTotal,
                                             boolean discountBeforeTax) {
        // Null details give 0 rather than an exception.
        if (orderDetails == null) return 0;
        // allowEmpty is false, so the total is always recomputed from the product's own price,
        // VAT, quantity type and formula rather than from values stored on orderDetails. The
        // computation writes into orderDetails itself. If the product is null, the stored total is
        // returned unchanged.
        OrderDetailsBaseDTO _orderDetails = computeOrderDetails(orderDetails, isDistributor,
                isDealer, isDiscountPercentage, vatOnSubTotal, vatOnNetTotal, discountBeforeTax, false);
        return _orderDetails.getTotalAmount();
    }

    /****************
     * Compute order details. *
     ****************/
    public static OrderDetailsBaseDTO computeOrderDetails(
            OrderDetailsBaseDTO od,
            boolean isDistributor,
            boolean isDealer,
            boolean isDiscountPercentage,
            boolean vatOnSubTotal,
            boolean vatOnNetTotal,
            boolean discountBeforeTax,
            boolean allowEmpty
    ) {
        // Fills in unit, pack, volume, subtotal, discount, VAT and total on od in place and
        // returns that same object. A null od gives null, and an od without a product comes back
        // untouched. Any exception inside is caught and printed, and od is returned with whatever
        // fields were set before the failure.
        if (od == null) return null;
        ProductDTO pd = od.getProduct();
        if (pd == null) return od;
        try {
            // Calculate price
            // Temporary variables //
            Double price = 0.0;
            Double vat = 0.0;
            String orderQuantityType = null;
            String priceFormula = null;
            // Populate price parts //
            if (allowEmpty) {
                // With allowEmpty, the price inputs come from od itself, and od's pack size and
                // unit volume are written onto the ProductDTO it refers to, so the conversions
                // below use them.
                price = od.getPrice();
                vat = od.getVat();
                orderQuantityType = od.getQuantityType();
                priceFormula = od.getPriceFormula();
                pd.setPackSize(od.getPackSize());
                pd.setUnitVolume(od.getUnitVolume());
            } else {
                // Price table: dealer with distributor uses the dealer price, a non-dealer
                // distributor uses the trade price, and the retailer price applies whenever
                // isDistributor is false. VAT, quantity type and formula on the next lines follow
                // the same two-flag table.
                price = isDealer ? (isDistributor ? pd.getDealerPrice() : pd.getRetailerPrice()) : (isDistributor ? pd.getTradePrice() : pd.getRetailerPrice());
                // The non-distributor VAT is RPVat in both the dealer and the non-dealer branch.
                vat = isDealer ? (isDistributor ? pd.getDealerVat() : pd.getRPVat()) : (isDistributor ? pd.getVat() : pd.getRPVat());
                orderQuantityType = isDealer ? (isDistributor ? pd.getDealerOrderQuantityType() : pd.getRetailerOrderQuantity()) : (isDistributor ? pd.getDistributorOrderQuantity() : pd.getRetailerOrderQuantity());
                priceFormula = isDealer ? (isDistributor ? pd.getDealerPriceFormula() : pd.getRetailerPriceFormula()) : (isDistributor ? pd.getDistributorPriceFormula() : pd.getRetailerPriceFormula());
            }
            // A missing price or VAT counts as 0, so the line still gets a total instead of
            // failing.
            if (price == null) price = 0.0;
            if (vat == null) vat = 0.0;

            Double quantity = od.getQuantity();
            // A null quantity counts as 0, which gives zero unit, pack and volume under any known
            // type.
            if (quantity == null) quantity = 0.0;

            // The ordered quantity goes into the field that matches its type, and the other two
            // are derived from pack size and unit volume. With pack size 12 and unit volume 0.5:
            // 24 units give 2 packs and volume 12; 3 packs give 36 units and volume 18; volume 6
            // gives 12 units and 1 pack. An unknown type leaves unit, pack and volume as they
            // were.
            if (StringUtils.isEqual(orderQuantityType, QuantityType.UNIT.getName())) {
                od.setUnit(quantity);
                od.setPack(od.getUnit() / pd.getPackSize());
                od.setVolume(od.getUnit() * pd.getUnitVolume());
            } else if (StringUtils.isEqual(orderQuantityType, QuantityType.PACK.getName())) {
                od.setPack(quantity);
                od.setUnit(od.getPack() * pd.getPackSize());
                od.setVolume(od.getPack() * pd.getPackSize() * pd.getUnitVolume());
            } else if (StringUtils.isEqual(orderQuantityType, QuantityType.VOLUME.getName())) {
                od.setVolume(quantity);
                od.setUnit(od.getVolume() / pd.getUnitVolume());
                od.setPack(od.getVolume() / (pd.getUnitVolume() * pd.getPackSize()));
            }
            // Calculate final price //
            Double subTotal = null;
            Double vatTotal = 0.0;
            // The formula picks which measure the price multiplies; price 10 under UNIT_X_PRICE
            // with 24 units gives a subtotal of 240. If the formula matches none, subTotal stays
            // null and the arithmetic below throws by the total step at the latest, ending in the
            // catch.
            if (StringUtils.isEqual(priceFormula, PriceFormula.UNIT_X_PRICE.getName())) {
                subTotal = price * od.getUnit();
            } else if (StringUtils.isEqual(priceFormula, PriceFormula.PACK_X_PRICE.getName())) {
                subTotal = price * od.getPack();
            } else if (StringUtils.isEqual(priceFormula, PriceFormula.VOLUME_X_PRICE.getName())) {
                subTotal = price * od.getVolume();
            }
            od.setSubTotal(subTotal);
            // Calculate discount //
            Double discountTotal = null;
            // A percentage discount applies to the subtotal, so 5 percent of 240 is 12. Otherwise
            // discount is an amount per unit, pack or volume according to the formula; for example
            // 0.5 per unit times 24 units is also 12.
            if (isDiscountPercentage) {
                discountTotal = od.getSubTotal() * od.getDiscount() / 100.0;
            } else {
                if (StringUtils.isEqual(priceFormula, PriceFormula.UNIT_X_PRICE.getName())) {
                    discountTotal = od.getDiscount() * od.getUnit();
                } else if (StringUtils.isEqual(priceFormula, PriceFormula.PACK_X_PRICE.getName())) {
                    discountTotal = od.getDiscount() * od.getPack();
                } else if (StringUtils.isEqual(priceFormula, PriceFormula.VOLUME_X_PRICE.getName())) {
                    discountTotal = od.getDiscount() * od.getVolume();
                }
            }
            od.setDiscountTotal(discountTotal);
            // Calculate VAT //
            if (discountBeforeTax) {
                // With discountBeforeTax, the stored subTotal becomes the discounted amount (240 −
                // 12 = 228). VAT on the subtotal is then charged on 228, and the total below does
                // not subtract the discount a second time.
                od.setSubTotal(od.getSubTotal() - od.getDiscountTotal());
            }
            // vatOnSubTotal takes priority over vatOnNetTotal when both are set; with neither set,
            // VAT stays 0. At 15 percent this gives 36 on 240, or 34.2 on the discounted 228.
            if (vatOnSubTotal) {
                vatTotal = od.getSubTotal() * vat / 100.0;
            } else if (vatOnNetTotal) {
                vatTotal = (discountBeforeTax ? od.getSubTotal() : od.getSubTotal() - od.getDiscountTotal()) * vat / 100.0;
            }
            od.setVatTotal(vatTotal);
            // Calculate total //
            Double totalAmount;
            // Totals for the running example: without discountBeforeTax, 240 + 36 − 12 = 264; with
            // it, 228 + 34.2 = 262.2.
            if (discountBeforeTax) {
                totalAmount = od.getSubTotal() + od.getVatTotal();
            } else {
                totalAmount = od.getSubTotal() + od.getVatTotal() - od.getDiscountTotal();
            }
            od.setTotalAmount(totalAmount);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return od;
    }

    /**
     * Get order quantity
     */
    public static double getOrderQuantity(OrderDetailsBaseDTO order) {
        // Returns the measure that matches the quantity type. It falls back to the raw quantity
        // when the type is unknown and to 0 when the chosen value is null; order itself is
        // dereferenced, so it must not be null.
        String type = order.getQuantityType();
        Double quantity = order.getQuantity();
        if (StringUtils.isEqual(type, QuantityType.UNIT.getName())) {
            quantity = order.getUnit();
        } else if (StringUtils.isEqual(type, QuantityType.PACK.getName())) {
            quantity = order.getPack();
        } else if (StringUtils.isEqual(type, QuantityType.VOLUME.getName())) {
            quantity = order.getVolume();
        }
        if (quantity == null) quantity = 0.0;
        return quantity;
    }

    public static String getQuantityText(Context context, OrderDetailsBaseDTO orderDetails, boolean keepMeasurementUnitSeparate) {
        // Builds display text from the measure that matches the quantity type, plus the product's
        // measurement unit for that type: the unit label, the pack label, or the general unit for
        // volume. An unknown type shows the raw quantity with no unit, and a null product gives no
        // unit.
        String type = orderDetails.getQuantityType();
        ProductDTO pd = orderDetails.getProduct();
        Double quantity = orderDetails.getQuantity();
        String measurementUnit = null;
        if (StringUtils.isEqual(type, QuantityType.UNIT.getName())) {
            quantity = orderDetails.getUnit();
            measurementUnit = pd != null ? pd.getMeasurementUnitForUnit() : null;
        } else if (StringUtils.isEqual(type, QuantityType.PACK.getName())) {
            quantity = orderDetails.getPack();
            measurementUnit = pd != null ? pd.getMeasurementUnitForPack() : null;
        } else if (StringUtils.isEqual(type, QuantityType.VOLUME.getName())) {
            quantity = orderDetails.getVolume();
            measurementUnit = pd != null ? pd.getMeasurementUnit() : null;
        }
        if (quantity == null) quantity = 0.0;
        // keepMeasurementUnitSeparate selects TextFormatter.formatQuantity, otherwise
        // formatDecimal. Either way, a non-blank unit is appended after a space, so a pack
        // quantity of 2 with unit "box" ends in " box".
        String quantityText = keepMeasurementUnitSeparate ?
                TextFormatter.formatQuantity(context, quantity) :
                TextFormatter.formatDecimal(context, quantity);
        if (StringUtils.isNotBlank(measurementUnit)) {
            quantityText += " " + measurementUnit;
        }
        return quantityText;
    }

    public static String formatVolume(Context context, Double volume) {
        // Uses the volume_double_tv string resource as a format pattern with the volume as its
        // only argument; a null volume gives null.
        return volume != null ? String.format(context.getString(R.string.volume_double_tv), volume) : null;
    }

    public static String getVolumeText(Context context, OrderDetailsBaseDTO orderDetails) {
        // Returns null for null details. Otherwise it returns the formatted volume, with the
        // product's measurement unit appended after a space when that unit is non-empty. If the
        // volume is null, the result is null and no unit is appended.
        String priceText = null;
        if (orderDetails != null) {
            priceText = formatVolume(context, orderDetails.getVolume());
            ProductDTO pd = orderDetails.getProduct();
            if (pd != null && priceText != null) {
                String measurementUnit = pd.getMeasurementUnit();
                if (StringUtils.isNotEmpty(measurementUnit)) {
                    priceText += " " + measurementUnit;
                }
            }
        }
        return priceText;
    }

    public static String getPriceLabel(OrderDetailsBaseDTO orderDetails, Boolean isDMS, Boolean isDistributor, boolean keepMeasurementUnitSeparate) {
        // Null details give null. With keepMeasurementUnitSeparate, the label is the quantity type
        // name itself; otherwise PriceLabels builds it from the product and the boxed isDMS and
        // isDistributor flags.
        String priceLabel = null;
        if (orderDetails != null) {
            if (!keepMeasurementUnitSeparate) {
                priceLabel = PriceLabels.getLabel(orderDetails.getProduct(), isDMS, isDistributor);
            } else {
                priceLabel = orderDetails.getQuantityType();
            }
        }
        return priceLabel;
    }

    /**
     * The total of one previewed order line from the line's own price, VAT, quantity type, price
     * formula, pack size and unit volume (the values the server's preview fills in): computed by
     * computeOrderDetails, discount as an amount per measure, VAT on the net total. Null gives 0.
     */
    public static double calculateAmount(OrderDetailsBaseDTO orderDetails) {
        OrderDetailsBaseDTO od = computeOrderDetails(orderDetails, false, false, false, false, true, false, true);
        return od == null || od.getTotalAmount() == null ? 0 : od.getTotalAmount();
    }
}
