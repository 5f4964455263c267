/*
 * Maps Android layout resource ids to data-binding objects for 125 layouts. A static table turns
 * each R.layout id into a dense local code from 1 to 125. The single-view getDataBinder looks up
 * that code, requires the root view to carry a tag and splits the codes into blocks of fifty. One
 * of three helper methods then compares the tag with the exact string expected for that layout and
 * constructs the matching binding class, so unknown layout ids yield null while a known id with a
 * missing or different tag throws. The array-of-views overload only checks a tag and returns null,
 * and collectDependencies hands back one further mapper from the data binding library's base
 * adapters package.
 */
package com.dalveno.generic;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.padma.R;

import java.util.ArrayList;
import java.util.List;

import app.binding.ActivityChangePasswordBinding;
import app.binding.ActivityInvoiceSummaryBinding;
import app.binding.ActivityNoticeDetailsBinding;
import app.binding.ActivityNoticeListBinding;
import app.binding.ActivityOrderSummaryBinding;
import app.binding.ActivityViewCustomerLocationBinding;
import app.binding.ApproveLayoutBinding;
import app.binding.BelriLioListItemBinding;
import app.binding.AttendanceAddFragmentBinding;
import app.binding.AvailableBluetoothDeviceDialogFragmentBinding;
import app.binding.AvailableBluetoothDeviceDialogListItemBinding;
import app.binding.BarChartDashboardLayoutBinding;
import app.binding.BarChartItemLayoutBinding;
import app.binding.BooleanInputLayoutBinding;
import app.binding.BooleanLayoutBinding;
import app.binding.BottomSheetDialogTopLayoutBinding;
import app.binding.BranchOfficeAddFragmentBinding;
import app.binding.BranchOfficeListItemAtDistributorDetailsBinding;
import app.binding.BranchOfficeUpdateLocationFragmentBinding;
import app.binding.CollectionFilterDialogFragmentBinding;
import app.binding.CommonDialogFragmentBinding;
import app.binding.CommonDialogListItemBinding;
import app.binding.CustomerDetailsQrCodePdfPreviewFragmentBinding;
import app.binding.DashboardReportFragmentBinding;
import app.binding.DashboardSalesBinding;
import app.binding.DashboardTodaysVisitListItemBinding;
import app.binding.DateInputLayoutBinding;
import app.binding.DateLayoutBinding;
import app.binding.DateListItemBinding;
import app.binding.DemandAddListItemBinding;
import app.binding.DemandAddListTitleBinding;
import app.binding.DistributorDetailsQrCodePdfPreviewFragmentBinding;
import app.binding.FileDisplayLayoutBinding;
import app.binding.FileLayoutBinding;
import app.binding.FilterDateRangeLayoutBinding;
import app.binding.FilterMonthYearLayoutBinding;
import app.binding.FilterSpinnerLayoutBinding;
import app.binding.FilterStatusLayoutBinding;
import app.binding.FilterTopLayoutBinding;
import app.binding.ForecastListFragmentBinding;
import app.binding.ForecastListItemBinding;
import app.binding.ImageAddLayoutBinding;
import app.binding.ImageLayoutBinding;
import app.binding.InvoiceSummaryByCustomerFragmentBinding;
import app.binding.InvoiceSummaryByCustomerListItemBinding;
import app.binding.InvoiceSummaryByDealerFragmentBinding;
import app.binding.InvoiceSummaryByDealerListItemBinding;
import app.binding.InvoiceSummaryByDistributorFragmentBinding;
import app.binding.InvoiceSummaryByDistributorListItemBinding;
import app.binding.InvoiceSummaryByProductFragmentBinding;
import app.binding.InvoiceSummaryByProductListItemBinding;
import app.binding.ListSummaryCountLayoutBinding;
import app.binding.MapFragmentBinding;
import app.binding.MarketCardBinding;
import app.binding.MarketSalesAndCollectionAddListItemBinding;
import app.binding.VelviRenFragmentBinding;
import app.binding.VelviRenListItemBinding;
import app.binding.VelviRenWithSalesAndCollectionListItemBinding;
import app.binding.NoDataLayoutBinding;
import app.binding.NoticeFileDisplayLayoutBinding;
import app.binding.NoticeListItemBinding;
import app.binding.NotificationListFragmentBinding;
import app.binding.OrderDetailsCampaignListItemBinding;
import app.binding.OrderDetailsListItemBinding;
import app.binding.OrderPreviewDialogFragmentBinding;
import app.binding.OrderSummaryByCustomerFragmentBinding;
import app.binding.OrderSummaryByCustomerListItemBinding;
import app.binding.OrderSummaryByDealerFragmentBinding;
import app.binding.OrderSummaryByDealerListItemBinding;
import app.binding.OrderSummaryByDistributorFragmentBinding;
import app.binding.OrderSummaryByDistributorListItemBinding;
import app.binding.OrderSummaryByProductFragmentBinding;
import app.binding.OrderSummaryByProductListItemBinding;
import app.binding.OrderSummaryByUserFragmentBinding;
import app.binding.OrderSummaryByUserListItemBinding;
import app.binding.PendingCustomerListFragmentBinding;
import app.binding.PendingCustomerListItemBinding;
import app.binding.ProfileInfoFragmentBinding;
import app.binding.BrareZaListFilterDialogFragmentBinding;
import app.binding.BrareZaListItemBinding;
import app.binding.BrareZaManageFragmentBinding;
import app.binding.QrCodeGeneratorFragmentBinding;
import app.binding.QrPrintLayoutBinding;
import app.binding.RecyclerListBinding;
import app.binding.SaleListFragmentBinding;
import app.binding.SaleListItemBinding;
import app.binding.SalesTargetFragmentBinding;
import app.binding.SalesTeamFilterDialogFragmentBinding;
import app.binding.SiteDetailsFragmentBinding;
import app.binding.SiteLayoutBinding;
import app.binding.SiteListFilterDialogFragmentBinding;
import app.binding.SiteListFragmentBinding;
import app.binding.SiteListItemBinding;
import app.binding.SiteManageFragmentBinding;
import app.binding.SiteUpdateLocationFragmentBinding;
import app.binding.SpinnerLayoutBinding;
import app.binding.SyncListItemBinding;
import app.binding.TargetAndAchievementBarChartItemLayoutBinding;
import app.binding.TargetAndAchievementListFilterDialogFragmentBinding;
import app.binding.TargetAndAchievementListFragmentBinding;
import app.binding.TargetAndAchievementListItemBinding;
import app.binding.TargetAndAchievementOptionFragmentBinding;
import app.binding.TargetAndAchievementSubListItemBinding;
import app.binding.TargetAndAchievementTabHolderFragmentBinding;
import app.binding.TargetFilterDialogFragmentBinding;
import app.binding.TargetFragmentBinding;
import app.binding.TargetListItemBinding;
import app.binding.TeamFragmentBinding;
import app.binding.TextInputLayoutBinding;
import app.binding.TextLayoutBinding;
import app.binding.TitleListLayoutBinding;
import app.binding.TodaysTaskFragmentBinding;
import app.binding.TodaysTaskZaltaRoItemBinding;
import app.binding.TourAllowanceClaimAddFragmentBinding;
import app.binding.TourAllowanceClaimListFilterDialogFragmentBinding;
import app.binding.TourAllowanceClaimListFragmentBinding;
import app.binding.TourAllowanceClaimListItemBinding;
import app.binding.UpdateAttendanceLocationFragmentBinding;
import app.binding.UserSalesAndCollectionReportListFragmentBinding;
import app.binding.UserSalesAndCollectionReportListItemBinding;
import app.binding.ViewUserJobLocationFragmentBinding;
import app.binding.VisitInfoItemBinding;
import app.binding.VisitSelectionDialogFragmentBinding;
import app.binding.VisitSelectionDialogListItemBinding;
import app.binding.VisitTypeTitleLayoutBinding;

/**
 * Extends DataBinderMapper, so the data binding runtime calls the overridden methods with a layout
 * id and the inflated view or views. The class holds no instance fields; the only state is the
 * static table, which is filled once and only read afterwards, so one instance can serve any
 * number of calls.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Layout table: each key is an R.layout id and each value is the local code from 1 to 125 that
   * the switch statements use. The argument 125 is only an initial capacity, equal to the number
   * of entries put below, and SparseIntArray grows if more are added. Codes must stay unique and
   * start at 1, because 0 is what get returns for a missing key and would make a layout look
   * unknown.
   */
  private static final SparseIntArray layoutCodes = new SparseIntArray(125);

  static {
    // Entries are put once when the class loads, before any getDataBinder call can read them.
    // Codes follow the alphabetical order of the layout names. Inserting a new layout in the
    // middle would shift every later code, and every later case label would have to shift with it,
    // or tags would be checked against the wrong layout.
    layoutCodes.put(R.layout.activity_change_password, 1);
    layoutCodes.put(R.layout.activity_invoice_summary, 2);
    layoutCodes.put(R.layout.activity_notice_details, 3);
    layoutCodes.put(R.layout.activity_notice_list, 4);
    layoutCodes.put(R.layout.activity_order_summary, 5);
    layoutCodes.put(R.layout.activity_view_customer_location, 6);
    layoutCodes.put(R.layout.approve_layout, 7);
    // Code 8 is the one place where arrow_menu_list_item is tied to a number. Case 8 in the first
    // helper then ties that number to BelriLioListItemBinding.
    layoutCodes.put(R.layout.arrow_menu_list_item, 8);
    layoutCodes.put(R.layout.attendance_add_fragment, 9);
    layoutCodes.put(R.layout.available_bluetooth_device_dialog_fragment, 10);
    layoutCodes.put(R.layout.available_bluetooth_device_dialog_list_item, 11);
    layoutCodes.put(R.layout.bar_chart_dashboard_layout, 12);
    layoutCodes.put(R.layout.bar_chart_item_layout, 13);
    layoutCodes.put(R.layout.boolean_input_layout, 14);
    layoutCodes.put(R.layout.boolean_layout, 15);
    layoutCodes.put(R.layout.bottom_sheet_dialog_top_layout, 16);
    layoutCodes.put(R.layout.branch_office_add_fragment, 17);
    layoutCodes.put(R.layout.branch_office_list_item_at_distributor_details, 18);
    layoutCodes.put(R.layout.branch_office_update_location_fragment, 19);
    layoutCodes.put(R.layout.collection_filter_dialog_fragment, 20);
    layoutCodes.put(R.layout.common_dialog_fragment, 21);
    layoutCodes.put(R.layout.common_dialog_list_item, 22);
    layoutCodes.put(R.layout.customer_details_qr_code_pdf_preview_fragment, 23);
    layoutCodes.put(R.layout.dashboard_report_fragment, 24);
    layoutCodes.put(R.layout.dashboard_todays_visit_list_item, 25);
    layoutCodes.put(R.layout.date_input_layout, 26);
    layoutCodes.put(R.layout.date_layout, 27);
    layoutCodes.put(R.layout.date_list_item, 28);
    layoutCodes.put(R.layout.demand_add_list_item, 29);
    layoutCodes.put(R.layout.demand_add_list_title, 30);
    layoutCodes.put(R.layout.distributor_details_qr_code_pdf_preview_fragment, 31);
    layoutCodes.put(R.layout.file_display_layout, 32);
    layoutCodes.put(R.layout.file_layout, 33);
    layoutCodes.put(R.layout.filter_date_range_layout, 34);
    layoutCodes.put(R.layout.filter_month_year_layout, 35);
    layoutCodes.put(R.layout.filter_spinner_layout, 36);
    layoutCodes.put(R.layout.filter_status_layout, 37);
    layoutCodes.put(R.layout.filter_top_layout, 38);
    layoutCodes.put(R.layout.forecast_list_fragment, 39);
    layoutCodes.put(R.layout.forecast_list_item, 40);
    // Code 41 for fragment_dashboard leads to DashboardSalesBinding in case 41. The class built
    // for a layout is fixed by the case body, not by the layout name.
    layoutCodes.put(R.layout.fragment_dashboard, 41);
    layoutCodes.put(R.layout.image_add_layout, 42);
    layoutCodes.put(R.layout.image_layout, 43);
    // Fragment and list-item layouts for one summary sit on adjacent codes. For example, 44 and 45
    // for the customer invoice summary are both handled by the first helper, since (44-1)/50 and
    // (45-1)/50 are both 0.
    layoutCodes.put(R.layout.invoice_summary_by_customer_fragment, 44);
    layoutCodes.put(R.layout.invoice_summary_by_customer_list_item, 45);
    layoutCodes.put(R.layout.invoice_summary_by_dealer_fragment, 46);
    layoutCodes.put(R.layout.invoice_summary_by_dealer_list_item, 47);
    layoutCodes.put(R.layout.invoice_summary_by_distributor_fragment, 48);
    layoutCodes.put(R.layout.invoice_summary_by_distributor_list_item, 49);
    // Codes 50 and 51 straddle a group boundary. invoice_summary_by_product_fragment (50) gives
    // (50-1)/50 = 0 and goes to the first helper, while its list item (51) gives (51-1)/50 = 1 and
    // goes to the second.
    layoutCodes.put(R.layout.invoice_summary_by_product_fragment, 50);
    layoutCodes.put(R.layout.invoice_summary_by_product_list_item, 51);
    layoutCodes.put(R.layout.list_summary_count_layout, 52);
    layoutCodes.put(R.layout.map_fragment, 53);
    // Code 54 for market_fragment is paired in case 54 with MarketCardBinding.
    layoutCodes.put(R.layout.market_fragment, 54);
    layoutCodes.put(R.layout.market_sales_and_collection_add_list_item, 55);
    // Codes 56 to 58 for the three market_target layouts are paired with the three VelviRen
    // binding classes in the second helper. Each code is checked against its own tag string, so
    // swapping two codes here without swapping the cases would make valid tags fail.
    layoutCodes.put(R.layout.market_target_fragment, 56);
    layoutCodes.put(R.layout.market_target_list_item, 57);
    layoutCodes.put(R.layout.market_target_with_sales_and_collection_list_item, 58);
    layoutCodes.put(R.layout.no_data_layout, 59);
    layoutCodes.put(R.layout.notice_file_display_layout, 60);
    layoutCodes.put(R.layout.notice_list_item, 61);
    layoutCodes.put(R.layout.notification_list_fragment, 62);
    layoutCodes.put(R.layout.order_details_campaign_list_item, 63);
    layoutCodes.put(R.layout.order_details_list_item, 64);
    layoutCodes.put(R.layout.order_preview_dialog_fragment, 65);
    layoutCodes.put(R.layout.order_summary_by_customer_fragment, 66);
    layoutCodes.put(R.layout.order_summary_by_customer_list_item, 67);
    layoutCodes.put(R.layout.order_summary_by_dealer_fragment, 68);
    layoutCodes.put(R.layout.order_summary_by_dealer_list_item, 69);
    layoutCodes.put(R.layout.order_summary_by_distributor_fragment, 70);
    layoutCodes.put(R.layout.order_summary_by_distributor_list_item, 71);
    layoutCodes.put(R.layout.order_summary_by_product_fragment, 72);
    layoutCodes.put(R.layout.order_summary_by_product_list_item, 73);
    layoutCodes.put(R.layout.order_summary_by_user_fragment, 74);
    layoutCodes.put(R.layout.order_summary_by_user_list_item, 75);
    layoutCodes.put(R.layout.pending_customer_list_fragment, 76);
    layoutCodes.put(R.layout.pending_customer_list_item, 77);
    layoutCodes.put(R.layout.profile_info_fragment, 78);
    // Codes 79 to 82 cover the project_demand layouts. In the second helper three of them build
    // BrareZa binding classes and code 80 builds RecyclerListBinding.
    layoutCodes.put(R.layout.project_demand_list_filter_dialog_fragment, 79);
    layoutCodes.put(R.layout.project_demand_list_fragment, 80);
    layoutCodes.put(R.layout.project_demand_list_item, 81);
    layoutCodes.put(R.layout.project_demand_manage_fragment, 82);
    layoutCodes.put(R.layout.qr_code_generator_fragment, 83);
    layoutCodes.put(R.layout.qr_print_layout, 84);
    layoutCodes.put(R.layout.sale_list_fragment, 85);
    layoutCodes.put(R.layout.sale_list_item, 86);
    layoutCodes.put(R.layout.sales_target_fragment, 87);
    layoutCodes.put(R.layout.sales_team_filter_dialog_fragment, 88);
    layoutCodes.put(R.layout.site_details_fragment, 89);
    layoutCodes.put(R.layout.site_layout, 90);
    layoutCodes.put(R.layout.site_list_filter_dialog_fragment, 91);
    layoutCodes.put(R.layout.site_list_fragment, 92);
    layoutCodes.put(R.layout.site_list_item, 93);
    layoutCodes.put(R.layout.site_manage_fragment, 94);
    layoutCodes.put(R.layout.site_update_location_fragment, 95);
    layoutCodes.put(R.layout.spinner_layout, 96);
    layoutCodes.put(R.layout.sync_list_item, 97);
    layoutCodes.put(R.layout.target_and_achievement_bar_chart_item_layout, 98);
    layoutCodes.put(R.layout.target_and_achievement_list_filter_dialog_fragment, 99);
    // Codes 100 and 101 are another boundary pair. target_and_achievement_list_fragment gives
    // (100-1)/50 = 1 and goes to the second helper, while target_and_achievement_list_item gives
    // (101-1)/50 = 2 and goes to the third.
    layoutCodes.put(R.layout.target_and_achievement_list_fragment, 100);
    layoutCodes.put(R.layout.target_and_achievement_list_item, 101);
    layoutCodes.put(R.layout.target_and_achievement_option_fragment, 102);
    layoutCodes.put(R.layout.target_and_achievement_sub_list_item, 103);
    layoutCodes.put(R.layout.target_and_achievement_tab_holder_fragment, 104);
    layoutCodes.put(R.layout.target_filter_dialog_fragment, 105);
    layoutCodes.put(R.layout.target_fragment, 106);
    layoutCodes.put(R.layout.target_list_item, 107);
    layoutCodes.put(R.layout.team_fragment, 108);
    layoutCodes.put(R.layout.text_input_layout, 109);
    layoutCodes.put(R.layout.text_layout, 110);
    layoutCodes.put(R.layout.title_list_layout, 111);
    layoutCodes.put(R.layout.todays_task_fragment, 112);
    // Code 113 for todays_task_tour_plan_item is paired in case 113 with
    // TodaysTaskZaltaRoItemBinding.
    layoutCodes.put(R.layout.todays_task_tour_plan_item, 113);
    layoutCodes.put(R.layout.tour_allowance_claim_add_fragment, 114);
    layoutCodes.put(R.layout.tour_allowance_claim_list_filter_dialog_fragment, 115);
    layoutCodes.put(R.layout.tour_allowance_claim_list_fragment, 116);
    layoutCodes.put(R.layout.tour_allowance_claim_list_item, 117);
    layoutCodes.put(R.layout.update_attendance_location_fragment, 118);
    layoutCodes.put(R.layout.user_sales_and_collection_report_list_fragment, 119);
    layoutCodes.put(R.layout.user_sales_and_collection_report_list_item, 120);
    layoutCodes.put(R.layout.view_user_job_location_fragment, 121);
    layoutCodes.put(R.layout.visit_info_item, 122);
    layoutCodes.put(R.layout.visit_selection_dialog_fragment, 123);
    layoutCodes.put(R.layout.visit_selection_dialog_list_item, 124);
    // Code 125 is the highest code and the last one the third helper accepts. A further layout
    // would need code 126; (126-1)/50 is 2, so it would reach the third helper and get null unless
    // a case 126 were added there too.
    layoutCodes.put(R.layout.visit_type_title_layout, 125);
  }

  /**
   * Resolves one inflated root view to its binding object. The path runs from layout id to local
   * code through the table, then through a null-tag check, then to a group chosen by integer
   * division, and finally to a helper that matches the tag string and constructs the binding. The
   * result is null for layouts not in the table; otherwise it is a new binding, a RuntimeException
   * for a missing tag, or an IllegalArgumentException from the helper for a wrong tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // The table lookup yields 0 for any layout id that was never put. Because every stored code is
    // at least 1, a value of 0 means this mapper does not handle the layout. For example, an id
    // from an unrelated layout gives 0, the if below is skipped and the method returns null
    // without ever reading the tag.
    int localizedLayoutId = layoutCodes.get(layoutId);
    // No negative code is ever stored, so the greater-than-zero test is exactly the test for a
    // layout this mapper knows.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be handled here, so views of other
      // layouts never need one. view must not be null at this point, since getTag is called on it
      // directly.
      final Object tag = view.getTag();
      if(tag == null) {
        // A missing tag is rejected before dispatch, so every helper receives a non-null tag. The
        // helpers compare by calling equals on the string literal, so a tag of any other type
        // simply fails the match instead of throwing a ClassCastException.
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are handled in groups of 50 per creation method
      switch((localizedLayoutId-1)/50) {
        // The group comes from (code-1)/50 with integer division: code 1 gives 0, code 50 gives 0,
        // code 51 gives 1, code 100 gives 1, code 101 gives 2 and code 125 gives 2. Subtracting 1
        // first keeps 50 and 100 in the lower group, matching the helpers' case ranges.
        case 0:
          // Each branch passes the local code and the tag it has already read, not the raw
          // resource id, because the helper switches are written against the dense codes from the
          // table.
          return createBindingsForLayouts1To50(bindingComponent, view, localizedLayoutId, tag);
        case 1:
          return createBindingsForLayouts51To100(bindingComponent, view, localizedLayoutId, tag);
        case 2:
          // Group 2 covers codes 101 to 125 only. A code of 151 or more would give 3, match no
          // branch, leave the switch and fall through to the final return null.
          return createBindingsForLayouts101To125(bindingComponent, view, localizedLayoutId, tag);
      }

    }
    // This return is reached for layout ids missing from the table and for any code whose group
    // has no branch. In those cases callers get null rather than an exception.
    return null;
  }

  /**
   * Handles codes 1 to 50, and is called only for group 0. Each case compares the tag with the
   * single string expected for its layout and, on a match, constructs that layout's binding class
   * from the component and the view. Any other tag makes the case throw IllegalArgumentException
   * naming the layout and showing the tag it received. Every case either returns or throws, so no
   * case falls through into the next one.
   */
  private final ViewDataBinding createBindingsForLayouts1To50(DataBindingComponent bindingComponent,
      View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      case  1: {
        // Expected tags follow the pattern layout/<layout name>_0, and the match is exact and
        // case-sensitive. A tag such as layout/activity_change_password_1, or one with different
        // letter case, is rejected.
        if ("layout/activity_change_password_0".equals(tag)) {
          // Each call builds a new binding object from the caller's component and view, so two
          // calls for the same view produce two distinct objects.
          return new ActivityChangePasswordBinding(bindingComponent, view);
        }
        // String concatenation converts the tag with String.valueOf, so the message can show any
        // tag object, not only strings.
        throw new IllegalArgumentException("The tag for activity_change_password is invalid. Received: " + tag);
      }
      case  2: {
        if ("layout/activity_invoice_summary_0".equals(tag)) {
          return new ActivityInvoiceSummaryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_invoice_summary is invalid. Received: " + tag);
      }
      case  3: {
        if ("layout/activity_notice_details_0".equals(tag)) {
          return new ActivityNoticeDetailsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_notice_details is invalid. Received: " + tag);
      }
      case  4: {
        if ("layout/activity_notice_list_0".equals(tag)) {
          return new ActivityNoticeListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_notice_list is invalid. Received: " + tag);
      }
      case  5: {
        if ("layout/activity_order_summary_0".equals(tag)) {
          return new ActivityOrderSummaryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_order_summary is invalid. Received: " + tag);
      }
      case  6: {
        if ("layout/activity_view_customer_location_0".equals(tag)) {
          return new ActivityViewCustomerLocationBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_view_customer_location is invalid. Received: " + tag);
      }
      case  7: {
        if ("layout/approve_layout_0".equals(tag)) {
          return new ApproveLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for approve_layout is invalid. Received: " + tag);
      }
      case  8: {
        if ("layout/arrow_menu_list_item_0".equals(tag)) {
          // The tag checked here belongs to arrow_menu_list_item while the object built is a
          // BelriLioListItemBinding. The string and the constructor in this case must be kept
          // together for this layout to bind.
          return new BelriLioListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for arrow_menu_list_item is invalid. Received: " + tag);
      }
      case  9: {
        if ("layout/attendance_add_fragment_0".equals(tag)) {
          return new AttendanceAddFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for attendance_add_fragment is invalid. Received: " + tag);
      }
      case  10: {
        if ("layout/available_bluetooth_device_dialog_fragment_0".equals(tag)) {
          return new AvailableBluetoothDeviceDialogFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for available_bluetooth_device_dialog_fragment is invalid. Received: " + tag);
      }
      case  11: {
        if ("layout/available_bluetooth_device_dialog_list_item_0".equals(tag)) {
          return new AvailableBluetoothDeviceDialogListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for available_bluetooth_device_dialog_list_item is invalid. Received: " + tag);
      }
      case  12: {
        if ("layout/bar_chart_dashboard_layout_0".equals(tag)) {
          return new BarChartDashboardLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bar_chart_dashboard_layout is invalid. Received: " + tag);
      }
      case  13: {
        if ("layout/bar_chart_item_layout_0".equals(tag)) {
          return new BarChartItemLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bar_chart_item_layout is invalid. Received: " + tag);
      }
      case  14: {
        if ("layout/boolean_input_layout_0".equals(tag)) {
          return new BooleanInputLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for boolean_input_layout is invalid. Received: " + tag);
      }
      case  15: {
        if ("layout/boolean_layout_0".equals(tag)) {
          return new BooleanLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for boolean_layout is invalid. Received: " + tag);
      }
      case  16: {
        if ("layout/bottom_sheet_dialog_top_layout_0".equals(tag)) {
          return new BottomSheetDialogTopLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_dialog_top_layout is invalid. Received: " + tag);
      }
      case  17: {
        if ("layout/branch_office_add_fragment_0".equals(tag)) {
          return new BranchOfficeAddFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for branch_office_add_fragment is invalid. Received: " + tag);
      }
      case  18: {
        if ("layout/branch_office_list_item_at_distributor_details_0".equals(tag)) {
          return new BranchOfficeListItemAtDistributorDetailsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for branch_office_list_item_at_distributor_details is invalid. Received: " + tag);
      }
      case  19: {
        if ("layout/branch_office_update_location_fragment_0".equals(tag)) {
          return new BranchOfficeUpdateLocationFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for branch_office_update_location_fragment is invalid. Received: " + tag);
      }
      case  20: {
        if ("layout/collection_filter_dialog_fragment_0".equals(tag)) {
          return new CollectionFilterDialogFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for collection_filter_dialog_fragment is invalid. Received: " + tag);
      }
      case  21: {
        if ("layout/common_dialog_fragment_0".equals(tag)) {
          return new CommonDialogFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for common_dialog_fragment is invalid. Received: " + tag);
      }
      case  22: {
        if ("layout/common_dialog_list_item_0".equals(tag)) {
          return new CommonDialogListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for common_dialog_list_item is invalid. Received: " + tag);
      }
      case  23: {
        if ("layout/customer_details_qr_code_pdf_preview_fragment_0".equals(tag)) {
          return new CustomerDetailsQrCodePdfPreviewFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for customer_details_qr_code_pdf_preview_fragment is invalid. Received: " + tag);
      }
      case  24: {
        if ("layout/dashboard_report_fragment_0".equals(tag)) {
          return new DashboardReportFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dashboard_report_fragment is invalid. Received: " + tag);
      }
      case  25: {
        if ("layout/dashboard_todays_visit_list_item_0".equals(tag)) {
          return new DashboardTodaysVisitListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dashboard_todays_visit_list_item is invalid. Received: " + tag);
      }
      case  26: {
        if ("layout/date_input_layout_0".equals(tag)) {
          return new DateInputLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for date_input_layout is invalid. Received: " + tag);
      }
      case  27: {
        if ("layout/date_layout_0".equals(tag)) {
          return new DateLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for date_layout is invalid. Received: " + tag);
      }
      case  28: {
        if ("layout/date_list_item_0".equals(tag)) {
          return new DateListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for date_list_item is invalid. Received: " + tag);
      }
      case  29: {
        if ("layout/demand_add_list_item_0".equals(tag)) {
          return new DemandAddListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for demand_add_list_item is invalid. Received: " + tag);
      }
      case  30: {
        if ("layout/demand_add_list_title_0".equals(tag)) {
          return new DemandAddListTitleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for demand_add_list_title is invalid. Received: " + tag);
      }
      case  31: {
        if ("layout/distributor_details_qr_code_pdf_preview_fragment_0".equals(tag)) {
          return new DistributorDetailsQrCodePdfPreviewFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for distributor_details_qr_code_pdf_preview_fragment is invalid. Received: " + tag);
      }
      case  32: {
        if ("layout/file_display_layout_0".equals(tag)) {
          return new FileDisplayLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for file_display_layout is invalid. Received: " + tag);
      }
      case  33: {
        if ("layout/file_layout_0".equals(tag)) {
          return new FileLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for file_layout is invalid. Received: " + tag);
      }
      case  34: {
        if ("layout/filter_date_range_layout_0".equals(tag)) {
          return new FilterDateRangeLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for filter_date_range_layout is invalid. Received: " + tag);
      }
      case  35: {
        if ("layout/filter_month_year_layout_0".equals(tag)) {
          return new FilterMonthYearLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for filter_month_year_layout is invalid. Received: " + tag);
      }
      case  36: {
        if ("layout/filter_spinner_layout_0".equals(tag)) {
          return new FilterSpinnerLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for filter_spinner_layout is invalid. Received: " + tag);
      }
      case  37: {
        if ("layout/filter_status_layout_0".equals(tag)) {
          return new FilterStatusLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for filter_status_layout is invalid. Received: " + tag);
      }
      case  38: {
        if ("layout/filter_top_layout_0".equals(tag)) {
          return new FilterTopLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for filter_top_layout is invalid. Received: " + tag);
      }
      case  39: {
        if ("layout/forecast_list_fragment_0".equals(tag)) {
          return new ForecastListFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for forecast_list_fragment is invalid. Received: " + tag);
      }
      case  40: {
        if ("layout/forecast_list_item_0".equals(tag)) {
          return new ForecastListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for forecast_list_item is invalid. Received: " + tag);
      }
      case  41: {
        if ("layout/fragment_dashboard_0".equals(tag)) {
          // For fragment_dashboard the tag check uses the layout name, but the class constructed
          // is DashboardSalesBinding.
          return new DashboardSalesBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_dashboard is invalid. Received: " + tag);
      }
      case  42: {
        if ("layout/image_add_layout_0".equals(tag)) {
          return new ImageAddLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for image_add_layout is invalid. Received: " + tag);
      }
      case  43: {
        if ("layout/image_layout_0".equals(tag)) {
          return new ImageLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for image_layout is invalid. Received: " + tag);
      }
      case  44: {
        if ("layout/invoice_summary_by_customer_fragment_0".equals(tag)) {
          return new InvoiceSummaryByCustomerFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for invoice_summary_by_customer_fragment is invalid. Received: " + tag);
      }
      case  45: {
        if ("layout/invoice_summary_by_customer_list_item_0".equals(tag)) {
          return new InvoiceSummaryByCustomerListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for invoice_summary_by_customer_list_item is invalid. Received: " + tag);
      }
      case  46: {
        if ("layout/invoice_summary_by_dealer_fragment_0".equals(tag)) {
          return new InvoiceSummaryByDealerFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for invoice_summary_by_dealer_fragment is invalid. Received: " + tag);
      }
      case  47: {
        if ("layout/invoice_summary_by_dealer_list_item_0".equals(tag)) {
          return new InvoiceSummaryByDealerListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for invoice_summary_by_dealer_list_item is invalid. Received: " + tag);
      }
      case  48: {
        if ("layout/invoice_summary_by_distributor_fragment_0".equals(tag)) {
          return new InvoiceSummaryByDistributorFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for invoice_summary_by_distributor_fragment is invalid. Received: " + tag);
      }
      case  49: {
        if ("layout/invoice_summary_by_distributor_list_item_0".equals(tag)) {
          return new InvoiceSummaryByDistributorListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for invoice_summary_by_distributor_list_item is invalid. Received: " + tag);
      }
      // Case 50 is the last code this helper accepts. Code 51 falls in group 1 and never reaches
      // this switch.
      case  50: {
        if ("layout/invoice_summary_by_product_fragment_0".equals(tag)) {
          return new InvoiceSummaryByProductFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for invoice_summary_by_product_fragment is invalid. Received: " + tag);
      }
    }
    // This return is reached only for a code outside 1 to 50. getDataBinder never passes such a
    // code, because it calls this method only when (code-1)/50 is 0.
    return null;
  }

  /**
   * Handles codes 51 to 100 and is reached when (code-1)/50 is 1. Each case works like those in
   * the first helper: an exact tag match constructs the binding, and anything else throws
   * IllegalArgumentException with the layout name and the received tag.
   */
  private final ViewDataBinding createBindingsForLayouts51To100(DataBindingComponent bindingComponent,
      View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Code 51 arrives here because (51-1)/50 is 1. The first helper has no case 51, so sending
      // it there would have produced null.
      case  51: {
        if ("layout/invoice_summary_by_product_list_item_0".equals(tag)) {
          return new InvoiceSummaryByProductListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for invoice_summary_by_product_list_item is invalid. Received: " + tag);
      }
      case  52: {
        if ("layout/list_summary_count_layout_0".equals(tag)) {
          return new ListSummaryCountLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_summary_count_layout is invalid. Received: " + tag);
      }
      case  53: {
        if ("layout/map_fragment_0".equals(tag)) {
          return new MapFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for map_fragment is invalid. Received: " + tag);
      }
      case  54: {
        if ("layout/market_fragment_0".equals(tag)) {
          // The market_fragment tag leads to a MarketCardBinding.
          return new MarketCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for market_fragment is invalid. Received: " + tag);
      }
      case  55: {
        if ("layout/market_sales_and_collection_add_list_item_0".equals(tag)) {
          return new MarketSalesAndCollectionAddListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for market_sales_and_collection_add_list_item is invalid. Received: " + tag);
      }
      case  56: {
        if ("layout/market_target_fragment_0".equals(tag)) {
          // The three market_target layouts, codes 56 to 58, build VelviRenFragmentBinding,
          // VelviRenListItemBinding and VelviRenWithSalesAndCollectionListItemBinding in that
          // order.
          return new VelviRenFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for market_target_fragment is invalid. Received: " + tag);
      }
      case  57: {
        if ("layout/market_target_list_item_0".equals(tag)) {
          return new VelviRenListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for market_target_list_item is invalid. Received: " + tag);
      }
      case  58: {
        if ("layout/market_target_with_sales_and_collection_list_item_0".equals(tag)) {
          return new VelviRenWithSalesAndCollectionListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for market_target_with_sales_and_collection_list_item is invalid. Received: " + tag);
      }
      case  59: {
        if ("layout/no_data_layout_0".equals(tag)) {
          return new NoDataLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for no_data_layout is invalid. Received: " + tag);
      }
      case  60: {
        if ("layout/notice_file_display_layout_0".equals(tag)) {
          return new NoticeFileDisplayLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for notice_file_display_layout is invalid. Received: " + tag);
      }
      case  61: {
        if ("layout/notice_list_item_0".equals(tag)) {
          return new NoticeListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for notice_list_item is invalid. Received: " + tag);
      }
      case  62: {
        if ("layout/notification_list_fragment_0".equals(tag)) {
          return new NotificationListFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for notification_list_fragment is invalid. Received: " + tag);
      }
      case  63: {
        if ("layout/order_details_campaign_list_item_0".equals(tag)) {
          return new OrderDetailsCampaignListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_details_campaign_list_item is invalid. Received: " + tag);
      }
      case  64: {
        if ("layout/order_details_list_item_0".equals(tag)) {
          return new OrderDetailsListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_details_list_item is invalid. Received: " + tag);
      }
      case  65: {
        if ("layout/order_preview_dialog_fragment_0".equals(tag)) {
          return new OrderPreviewDialogFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_preview_dialog_fragment is invalid. Received: " + tag);
      }
      case  66: {
        if ("layout/order_summary_by_customer_fragment_0".equals(tag)) {
          return new OrderSummaryByCustomerFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_summary_by_customer_fragment is invalid. Received: " + tag);
      }
      case  67: {
        if ("layout/order_summary_by_customer_list_item_0".equals(tag)) {
          return new OrderSummaryByCustomerListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_summary_by_customer_list_item is invalid. Received: " + tag);
      }
      case  68: {
        if ("layout/order_summary_by_dealer_fragment_0".equals(tag)) {
          return new OrderSummaryByDealerFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_summary_by_dealer_fragment is invalid. Received: " + tag);
      }
      case  69: {
        if ("layout/order_summary_by_dealer_list_item_0".equals(tag)) {
          return new OrderSummaryByDealerListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_summary_by_dealer_list_item is invalid. Received: " + tag);
      }
      case  70: {
        if ("layout/order_summary_by_distributor_fragment_0".equals(tag)) {
          return new OrderSummaryByDistributorFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_summary_by_distributor_fragment is invalid. Received: " + tag);
      }
      case  71: {
        if ("layout/order_summary_by_distributor_list_item_0".equals(tag)) {
          return new OrderSummaryByDistributorListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_summary_by_distributor_list_item is invalid. Received: " + tag);
      }
      case  72: {
        if ("layout/order_summary_by_product_fragment_0".equals(tag)) {
          return new OrderSummaryByProductFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_summary_by_product_fragment is invalid. Received: " + tag);
      }
      case  73: {
        if ("layout/order_summary_by_product_list_item_0".equals(tag)) {
          return new OrderSummaryByProductListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_summary_by_product_list_item is invalid. Received: " + tag);
      }
      case  74: {
        if ("layout/order_summary_by_user_fragment_0".equals(tag)) {
          return new OrderSummaryByUserFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_summary_by_user_fragment is invalid. Received: " + tag);
      }
      case  75: {
        if ("layout/order_summary_by_user_list_item_0".equals(tag)) {
          return new OrderSummaryByUserListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_summary_by_user_list_item is invalid. Received: " + tag);
      }
      case  76: {
        if ("layout/pending_customer_list_fragment_0".equals(tag)) {
          return new PendingCustomerListFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pending_customer_list_fragment is invalid. Received: " + tag);
      }
      case  77: {
        if ("layout/pending_customer_list_item_0".equals(tag)) {
          return new PendingCustomerListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pending_customer_list_item is invalid. Received: " + tag);
      }
      case  78: {
        if ("layout/profile_info_fragment_0".equals(tag)) {
          return new ProfileInfoFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for profile_info_fragment is invalid. Received: " + tag);
      }
      case  79: {
        if ("layout/project_demand_list_filter_dialog_fragment_0".equals(tag)) {
          // The project_demand_list_filter_dialog_fragment tag leads to
          // BrareZaListFilterDialogFragmentBinding.
          return new BrareZaListFilterDialogFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for project_demand_list_filter_dialog_fragment is invalid. Received: " + tag);
      }
      case  80: {
        if ("layout/project_demand_list_fragment_0".equals(tag)) {
          // The project_demand_list_fragment tag leads to RecyclerListBinding, not to a BrareZa
          // class like the neighbouring codes 79, 81 and 82.
          return new RecyclerListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for project_demand_list_fragment is invalid. Received: " + tag);
      }
      case  81: {
        if ("layout/project_demand_list_item_0".equals(tag)) {
          // Codes 81 and 82 build BrareZaListItemBinding and BrareZaManageFragmentBinding for the
          // project_demand list item and manage layouts.
          return new BrareZaListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for project_demand_list_item is invalid. Received: " + tag);
      }
      case  82: {
        if ("layout/project_demand_manage_fragment_0".equals(tag)) {
          return new BrareZaManageFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for project_demand_manage_fragment is invalid. Received: " + tag);
      }
      case  83: {
        if ("layout/qr_code_generator_fragment_0".equals(tag)) {
          return new QrCodeGeneratorFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for qr_code_generator_fragment is invalid. Received: " + tag);
      }
      case  84: {
        if ("layout/qr_print_layout_0".equals(tag)) {
          return new QrPrintLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for qr_print_layout is invalid. Received: " + tag);
      }
      case  85: {
        if ("layout/sale_list_fragment_0".equals(tag)) {
          return new SaleListFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for sale_list_fragment is invalid. Received: " + tag);
      }
      case  86: {
        if ("layout/sale_list_item_0".equals(tag)) {
          return new SaleListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for sale_list_item is invalid. Received: " + tag);
      }
      case  87: {
        if ("layout/sales_target_fragment_0".equals(tag)) {
          return new SalesTargetFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for sales_target_fragment is invalid. Received: " + tag);
      }
      case  88: {
        if ("layout/sales_team_filter_dialog_fragment_0".equals(tag)) {
          return new SalesTeamFilterDialogFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for sales_team_filter_dialog_fragment is invalid. Received: " + tag);
      }
      case  89: {
        if ("layout/site_details_fragment_0".equals(tag)) {
          return new SiteDetailsFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for site_details_fragment is invalid. Received: " + tag);
      }
      case  90: {
        if ("layout/site_layout_0".equals(tag)) {
          return new SiteLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for site_layout is invalid. Received: " + tag);
      }
      case  91: {
        if ("layout/site_list_filter_dialog_fragment_0".equals(tag)) {
          return new SiteListFilterDialogFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for site_list_filter_dialog_fragment is invalid. Received: " + tag);
      }
      case  92: {
        if ("layout/site_list_fragment_0".equals(tag)) {
          return new SiteListFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for site_list_fragment is invalid. Received: " + tag);
      }
      case  93: {
        if ("layout/site_list_item_0".equals(tag)) {
          return new SiteListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for site_list_item is invalid. Received: " + tag);
      }
      case  94: {
        if ("layout/site_manage_fragment_0".equals(tag)) {
          return new SiteManageFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for site_manage_fragment is invalid. Received: " + tag);
      }
      case  95: {
        if ("layout/site_update_location_fragment_0".equals(tag)) {
          return new SiteUpdateLocationFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for site_update_location_fragment is invalid. Received: " + tag);
      }
      case  96: {
        if ("layout/spinner_layout_0".equals(tag)) {
          return new SpinnerLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for spinner_layout is invalid. Received: " + tag);
      }
      case  97: {
        if ("layout/sync_list_item_0".equals(tag)) {
          return new SyncListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for sync_list_item is invalid. Received: " + tag);
      }
      case  98: {
        if ("layout/target_and_achievement_bar_chart_item_layout_0".equals(tag)) {
          return new TargetAndAchievementBarChartItemLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for target_and_achievement_bar_chart_item_layout is invalid. Received: " + tag);
      }
      case  99: {
        if ("layout/target_and_achievement_list_filter_dialog_fragment_0".equals(tag)) {
          return new TargetAndAchievementListFilterDialogFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for target_and_achievement_list_filter_dialog_fragment is invalid. Received: " + tag);
      }
      // Case 100 is the last code in this helper, since (100-1)/50 is still 1. Code 101 goes to
      // the third helper.
      case  100: {
        if ("layout/target_and_achievement_list_fragment_0".equals(tag)) {
          return new TargetAndAchievementListFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for target_and_achievement_list_fragment is invalid. Received: " + tag);
      }
    }
    // This return is reached only for a code outside 51 to 100, which getDataBinder never passes
    // here.
    return null;
  }

  /**
   * Handles codes 101 to 125 and is reached when (code-1)/50 is 2. The range is shorter than fifty
   * because the table ends at 125. Cases follow the same pattern as the other helpers: exact tag
   * match, then construct; otherwise throw IllegalArgumentException.
   */
  private final ViewDataBinding createBindingsForLayouts101To125(DataBindingComponent bindingComponent,
      View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Code 101 comes here because (101-1)/50 is 2, even though its fragment layout, code 100, is
      // handled by the second helper.
      case  101: {
        if ("layout/target_and_achievement_list_item_0".equals(tag)) {
          return new TargetAndAchievementListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for target_and_achievement_list_item is invalid. Received: " + tag);
      }
      case  102: {
        if ("layout/target_and_achievement_option_fragment_0".equals(tag)) {
          return new TargetAndAchievementOptionFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for target_and_achievement_option_fragment is invalid. Received: " + tag);
      }
      case  103: {
        if ("layout/target_and_achievement_sub_list_item_0".equals(tag)) {
          return new TargetAndAchievementSubListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for target_and_achievement_sub_list_item is invalid. Received: " + tag);
      }
      case  104: {
        if ("layout/target_and_achievement_tab_holder_fragment_0".equals(tag)) {
          return new TargetAndAchievementTabHolderFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for target_and_achievement_tab_holder_fragment is invalid. Received: " + tag);
      }
      case  105: {
        if ("layout/target_filter_dialog_fragment_0".equals(tag)) {
          return new TargetFilterDialogFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for target_filter_dialog_fragment is invalid. Received: " + tag);
      }
      case  106: {
        if ("layout/target_fragment_0".equals(tag)) {
          return new TargetFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for target_fragment is invalid. Received: " + tag);
      }
      case  107: {
        if ("layout/target_list_item_0".equals(tag)) {
          return new TargetListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for target_list_item is invalid. Received: " + tag);
      }
      case  108: {
        if ("layout/team_fragment_0".equals(tag)) {
          return new TeamFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for team_fragment is invalid. Received: " + tag);
      }
      case  109: {
        if ("layout/text_input_layout_0".equals(tag)) {
          return new TextInputLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for text_input_layout is invalid. Received: " + tag);
      }
      case  110: {
        if ("layout/text_layout_0".equals(tag)) {
          return new TextLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for text_layout is invalid. Received: " + tag);
      }
      case  111: {
        if ("layout/title_list_layout_0".equals(tag)) {
          return new TitleListLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for title_list_layout is invalid. Received: " + tag);
      }
      case  112: {
        if ("layout/todays_task_fragment_0".equals(tag)) {
          return new TodaysTaskFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for todays_task_fragment is invalid. Received: " + tag);
      }
      case  113: {
        if ("layout/todays_task_tour_plan_item_0".equals(tag)) {
          // The todays_task_tour_plan_item tag leads to TodaysTaskZaltaRoItemBinding.
          return new TodaysTaskZaltaRoItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for todays_task_tour_plan_item is invalid. Received: " + tag);
      }
      case  114: {
        if ("layout/tour_allowance_claim_add_fragment_0".equals(tag)) {
          return new TourAllowanceClaimAddFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for tour_allowance_claim_add_fragment is invalid. Received: " + tag);
      }
      case  115: {
        if ("layout/tour_allowance_claim_list_filter_dialog_fragment_0".equals(tag)) {
          return new TourAllowanceClaimListFilterDialogFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for tour_allowance_claim_list_filter_dialog_fragment is invalid. Received: " + tag);
      }
      case  116: {
        if ("layout/tour_allowance_claim_list_fragment_0".equals(tag)) {
          return new TourAllowanceClaimListFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for tour_allowance_claim_list_fragment is invalid. Received: " + tag);
      }
      case  117: {
        if ("layout/tour_allowance_claim_list_item_0".equals(tag)) {
          return new TourAllowanceClaimListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for tour_allowance_claim_list_item is invalid. Received: " + tag);
      }
      case  118: {
        if ("layout/update_attendance_location_fragment_0".equals(tag)) {
          return new UpdateAttendanceLocationFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for update_attendance_location_fragment is invalid. Received: " + tag);
      }
      case  119: {
        if ("layout/user_sales_and_collection_report_list_fragment_0".equals(tag)) {
          return new UserSalesAndCollectionReportListFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for user_sales_and_collection_report_list_fragment is invalid. Received: " + tag);
      }
      case  120: {
        if ("layout/user_sales_and_collection_report_list_item_0".equals(tag)) {
          return new UserSalesAndCollectionReportListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for user_sales_and_collection_report_list_item is invalid. Received: " + tag);
      }
      case  121: {
        if ("layout/view_user_job_location_fragment_0".equals(tag)) {
          return new ViewUserJobLocationFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_user_job_location_fragment is invalid. Received: " + tag);
      }
      case  122: {
        if ("layout/visit_info_item_0".equals(tag)) {
          return new VisitInfoItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for visit_info_item is invalid. Received: " + tag);
      }
      case  123: {
        if ("layout/visit_selection_dialog_fragment_0".equals(tag)) {
          return new VisitSelectionDialogFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for visit_selection_dialog_fragment is invalid. Received: " + tag);
      }
      case  124: {
        if ("layout/visit_selection_dialog_list_item_0".equals(tag)) {
          return new VisitSelectionDialogListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for visit_selection_dialog_list_item is invalid. Received: " + tag);
      }
      // Case 125 is the highest code in the table and the last case of the three helpers together.
      case  125: {
        if ("layout/visit_type_title_layout_0".equals(tag)) {
          return new VisitTypeTitleLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for visit_type_title_layout is invalid. Received: " + tag);
      }
    }
    // This return covers codes 126 to 150, which reach this helper through group 2 but have no
    // case. No such code is currently put in the table.
    return null;
  }

  /**
   * Overload for layouts delivered as several root views. A null or empty array gives null before
   * any lookup. For a known layout only the first view's tag is checked, and a null tag throws
   * RuntimeException. Every other path, whether the layout is known or unknown, returns null,
   * because this method constructs no binding at all.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // The length check comes before views[0] is read, so an empty array cannot cause an
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // This is the same table lookup as in the single-view overload. Unknown ids give 0 and skip
    // the tag check, so a tagless array for an unknown layout returns null without error.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first element is read. The other elements are never touched, so null entries
      // after the first cause no error, but a null first element would fail on getTag.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // The message and the exception type match the single-view overload, so callers see the
        // same failure for a missing tag whichever overload they use.
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here, so this overload returns null for every input that
    // gets past the tag check.
    return null;
  }

  /**
   * Returns a newly built list holding one newly built mapper from the data binding library's base
   * adapters package, declared as this mapper's only dependency. Each call allocates both objects
   * again, so a caller that changes the returned list does not affect later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 1 matches the single element added next.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is needed because that class shares the simple name
    // DataBinderMapperImpl with this class; an import of it would clash with the enclosing class's
    // own name.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
