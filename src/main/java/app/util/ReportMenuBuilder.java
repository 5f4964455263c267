/*
 * Builds the report menu as a list of items, each added only when the user's permissions or
 * enabled feature modules allow it. Items are appended in a fixed order: today's visits, pending
 * visits, pending customers, dealer, site, then QR-code engagement scanning. The first three carry
 * a report type name and, when a count map is given, the count stored under that name. Most items
 * name an activity to open, some with a bundle of extras; the site item instead gives a navigation
 * destination id.
 */
package app.util;

import android.content.Context;
import android.os.Bundle;

import com.dalveno.generic.barcodeReader.BarcodeScannerActivity;
import com.dalveno.generic.ui.dealer.DealerListActivity;
import com.dalveno.generic.ui.distributor.DistributorListActivity;
import com.dalveno.generic.ui.engagement.EngagementListActivity;
import com.dalveno.padma.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import model.DashboardMenu;
import model.FeatureModule;
import model.Permission;
import productGroup.MenuItem2;
import productGroup.MenuItemWithAction;

public class ReportMenuBuilder {

    /**
     * build report items.  <br/>
     * Will return empty list in following case: <br/>
     *      1. context is null <br/>
     *      2. all the report menu items are filtered out <br/>
     *
     * @param context context
     * @param reportCountMap report counts keyed by report type
     * @return report items
     */
    public static List<MenuItem2> buildReportItems(Context context,
                                                   Map<String, Integer> reportCountMap) {
        // Returned as is, possibly empty, when context is null or no condition below holds.
        List<MenuItem2> result = new ArrayList<>();
        if(context==null){
            return result;
        }

        // Only the view right on distributor engagements is needed for today's visits.
        if(PermissionChecker.hasPermission(context, Permission.VIEW_DISTRIBUTOR_ENGAGEMENT)) {
            Bundle bundle = new Bundle();
            // Today's and pending visit items share these extras and differ only in VISIT_TYPE;
            // the calendar extra is the moment the menu is built.
            bundle.putBoolean("IS_PRIMARY", true);
            bundle.putSerializable("CALENDAR_KEY", Calendar.getInstance());
            bundle.putBoolean("IS_FOR_PROJECT", false);
            bundle.putString("VISIT_TYPE", "VISIT_HISTORY_FROM_REPORT");
            bundle.putBoolean("FROM_REPORT_MENU", true);
            MenuItem2 item = new MenuItemWithAction(context.getResources().getString(R.string.todays_visit), EngagementListActivity.class, bundle);
            // set the report type
            item.setReportType(DashboardMenu.TOTAL_VISIT.name());
            // set report count
            if (reportCountMap != null) {
                Integer value = reportCountMap.get(DashboardMenu.TOTAL_VISIT.name());
                // A report type missing from the map shows 0; with no map at all the count is
                // never set.
                item.setReportCount(value == null ? 0 : value);
            }
            result.add(item);
        }

        // pending visit
        if(PermissionChecker.hasPermission(context, Permission.VIEW_DISTRIBUTOR_ENGAGEMENT)
                && PermissionChecker.hasPermission(context, Permission.APPROVE_DISTRIBUTOR_ENGAGEMENT)) {
            // Needs both view and approve rights on distributor engagements.
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_PRIMARY", true);
            bundle.putSerializable("CALENDAR_KEY", Calendar.getInstance());
            bundle.putBoolean("IS_FOR_PROJECT", false);
            bundle.putString("VISIT_TYPE", "PENDING_VISIT_LIST");
            bundle.putBoolean("FROM_REPORT_MENU", true);
            MenuItem2 item = new MenuItemWithAction(context.getResources().getString(R.string.pending_visit), EngagementListActivity.class, bundle);
            // set the report type
            item.setReportType(DashboardMenu.PENDING_VISIT.name());
            // set report count
            if (reportCountMap != null) {
                Integer value = reportCountMap.get(DashboardMenu.PENDING_VISIT.name());
                item.setReportCount(value == null ? 0 : value);
            }
            result.add(item);
        }

        // pending customer
        if(PermissionChecker.hasPermission(context, Permission.VIEW_DISTRIBUTOR)
                && (PermissionChecker.hasPermission(context, Permission.CREATE_DISTRIBUTOR)
                || PermissionChecker.hasPermission(context, Permission.APPROVE_DISTRIBUTOR))){
            // Needs the view right plus either the create or the approve right on distributors.
            Bundle bundle = new Bundle();
            bundle.putBoolean("PENDING_DISTRIBUTOR_LIST", true);
            MenuItem2 item  = new MenuItemWithAction( context.getResources().getString(R.string.pending_customer), DistributorListActivity.class, bundle);
            // set the report type
            item.setReportType(DashboardMenu.PENDING_CUSTOMER.name());
            // set report count
            if( reportCountMap!=null) {
                Integer value = reportCountMap.get(DashboardMenu.PENDING_CUSTOMER.name());
                item.setReportCount(value == null ? 0 : value);
            }
            result.add(item);
        }

        // dealer
        if(ModuleChecker.isModuleEnabled(context, FeatureModule.DEALER)){
            // Gated only by the dealer module, with no permission check, report type or count.
            MenuItem2 item = new MenuItemWithAction(FeatureModule.DEALER.getDisplayName(), R.drawable.ic_dealer, DealerListActivity.class);
            result.add(item);
        }

        // site
        if(ModuleChecker.isModuleEnabled(context, FeatureModule.PROJECT) && PermissionChecker.hasPermission(context, Permission.VIEW_PROJECT)){
            // Uses string and icon resource ids and a navigation destination instead of an
            // activity class.
            MenuItem2 item = new MenuItem2(R.string.dashboard_menu_site, R.drawable.ic_project, R.id.dest_site_list);
            result.add(item);
        }

        // generate QR code for QR Code engagement
        if (ModuleChecker.isModuleEnabled(context, FeatureModule.ENGAGEMENT)
                && (PermissionChecker.hasPermission(context, Permission.CREATE_CUSTOMER_ENGAGEMENT) && PermissionChecker.hasPermission(context,Permission.CREATE_CUSTOMER_ENGAGEMENT_WITH_QR_CODE)
                || PermissionChecker.hasPermission(context, Permission.CREATE_DISTRIBUTOR_ENGAGEMENT) && PermissionChecker.hasPermission(context,Permission.CREATE_DISTRIBUTOR_ENGAGEMENT_WITH_QR_CODE))) {

            // Because && binds tighter than ||, this needs the engagement module plus either both
            // customer engagement rights (create and create with QR code) or both distributor
            // engagement rights.
            MenuItem2 item = new MenuItemWithAction(FeatureModule.ENGAGEMENT.getDisplayName(), R.drawable.ic_scan_code, BarcodeScannerActivity.class);
            result.add(item);
        }

        // Callers receive items in the order they were appended above.
        return result;
    }
}
