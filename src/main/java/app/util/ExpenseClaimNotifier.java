/*
 * Finds expense claims that are newly pending and posts one notification for them.
 * checkPendingClaims checks the permission, builds a filter for the current user's pending claims
 * with the current date, and runs a request whose callback hands the response to
 * notifyPendingClaims. That method compares the returned claim ids with the id list last saved in
 * preferences, notifies about ids not seen before, then saves the returned list in place of the
 * old one. The saved list is the only state shared between runs, so each check reports only claims
 * added since the previous successful check.
 */
package app.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dalveno.generic.dto.ExpenseClaimDTO;
import com.dalveno.generic.ui.expenseClaim.ExpenseClaimMonthlyActivity;
import com.dalveno.padma.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.base.ApiResponse;
import app.base.ErrorResponse;
import app.model.DateRangeIds;
import app.logging.Logger;
import model.ApprovalStatus;
import model.Permission;
import request.RequestBuilder;
import app.util.PrefsUtils;
import app.util.StringUtils;

public class ExpenseClaimNotifier {

    private static final String PREF_EXPENSE_CLAIM_PENDING_ID_LIST_CSV = "pref_expense_claim_pending_id_list_csv";

    /**
     * Reads the saved id list back from preferences; before any save the stored value defaults to
     * null, and the result is whatever StringUtils.csvToList makes of that.
     */
    public static List<Long> getPendingClaimIds(Context context) {
        String idListCsv = PrefsUtils.getString(context, PREF_EXPENSE_CLAIM_PENDING_ID_LIST_CSV, null);
        List<Long> list = StringUtils.csvToList(idListCsv);
        return list;
    }

    private static void notifyPendingClaims(Context context, ApiResponse response) {
        try {
            // An ErrorResponse skips both the comparison and the save, so the stored list stays as
            // it was for the next check; any other exception is caught and printed the same way.
            if (!(response.getData() instanceof ErrorResponse)) {
                List<Long> newList = new ArrayList<>();
                List<ExpenseClaimDTO> data = (List<ExpenseClaimDTO>) response.getData();

                /* Checking for new pending expense claims
                 *   1. Search for recent expense claim's ids
                 *   2. Get previously saved pending ids, if any
                 *   3. Remove previously saved ids from recent list
                 *   4. Show notification for remaining items, if any.
                 * */
                if (StringUtils.isNotEmpty(data)) {
                    for (ExpenseClaimDTO item : data) {
                        if (item != null && item.getId() != null) {
                            newList.add(item.getId());
                        }
                    }
                }

                // Set difference: with saved ids 1,2 and returned ids 2,3, removing the saved ones
                // leaves {3}, giving one notification reading "1 new Pending Expense Claim".
                // Duplicate ids in the response count once.
                Set<Long> set = new HashSet<Long>(newList);
                List<Long> oldList = getPendingClaimIds(context);
                if (StringUtils.isNotEmpty(oldList)) {
                    for (Long id : oldList) {
                        set.remove(id);
                    }
                }

                Logger.log("new pending expense claim: " + set.size());
                if (!set.isEmpty()) {
                    Intent intent = new Intent(context, ExpenseClaimMonthlyActivity.class);
                    int requestCode = 0;
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("TYPE", "FIELD_FORCE_PENDING_EXPENSE_CLAIM");
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    androidx.core.app.NotificationCompat.Builder notificationBuilder = new androidx.core.app.NotificationCompat.Builder(context, "BACKGROUND_PULLER")
                            .setSmallIcon(R.drawable.outline_notifications_24)
                            .setContentTitle("Pending Expense Claim")
                            .setContentText(set.size() + " new Pending Expense Claim")
                            .setPriority(0)
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true);

                    ValueUtils.createNotificationChannel(context);
                    // The notification id is the current time truncated to int, so each
                    // notification normally gets its own id instead of replacing the previous one.
                    androidx.core.app.NotificationManagerCompat.from(context).notify((int) System.currentTimeMillis(), notificationBuilder.build());
                }

                // Saves the full returned list, not just the new ids, so claims that are no longer
                // pending drop out of the stored list.
                savePendingClaimIds(context, newList);
            } else {
                throw new Exception();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void savePendingClaimIds(Context context, List<Long> list) {
        PrefsUtils.putString(context, PREF_EXPENSE_CLAIM_PENDING_ID_LIST_CSV, StringUtils.listToCsv(list));
    }

    public static void checkPendingClaims(Context context) {
        /* Check user permission first. Following code block requires Permission.VIEW_EXPENSE_CLAIM
         * */

        if (!PermissionChecker.hasPermission(context, Permission.VIEW_EXPENSE_CLAIM)) {
            return;
        }

        DateRangeIds dateRange = new DateRangeIds();
        // Filter fields: the second id carries the user id, the description the pending status
        // name, and the date the current calendar.
        dateRange.setSecondId(SessionUtils.getUserId(context));
        dateRange.setDescription(ApprovalStatus.PENDING.getName());

        // set current date
        dateRange.setDate(Calendar.getInstance());

        RequestBuilder requestBuilder = new RequestBuilder(context, response -> {
            notifyPendingClaims(context, response);
        });
        requestBuilder.setFilter(dateRange);

        requestBuilder.setUseLiveData(false);
        requestBuilder.execute();
    }
}
