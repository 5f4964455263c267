/*
 * Exercises the distributor details screen and the screens it opens. Every test starts from a
 * details screen for distributor 2 whose name has loaded from a fresh backend. Two tests add a
 * contact person, one accepting an 11-digit mobile and one refusing a 10-digit one. The others
 * approve the distributor, render the QR preview and print a label through a fake printer service,
 * and list the distributor's visits for today. Screen results return to the details screen through
 * the request it started, and the checks read the screen, the backend record and the local store.
 */
package com.dalveno.generic.ui.distributor;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.widget.TextView;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.labelPrinter.LabelPrinterConnectActivity;
import com.dalveno.padma.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.binding.DistributorDetailsQrCodePdfPreviewFragmentBinding;
import app.binding.QrPrintLayoutBinding;
import app.dao.DistributorDao;
import backend.BackendServer;
import net.posprinter.service.PosprinterService;
import printer.PrinterBinder;
import support.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The details screen a list row opens, and what it leads to: contact person, approval, QR label. */
@RunWith(RobolectricTestRunner.class)
public class DistributorDetailsTest {
    private BackendServer server;
    /**
     * Built anew in setUp for each test; every test uses it as the screen that starts the others.
     */
    private DistributorDetailsActivity details;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn("demo", "demo123");
        DistributorDTO row = new DistributorDTO();
        row.setId(2L);
        // Stored locally so the approval test can read the updated row back by Id 2.
        new DistributorDao(RuntimeEnvironment.getApplication()).insertAll(Arrays.asList(row));
        details = Robolectric.buildActivity(DistributorDetailsActivity.class,
                new Intent().putExtra("DISTRIBUTOR_DETAILS_KEY", row)).setup().get();
        // The row passed in carries no name, so the test waits for the loaded name before any
        // click.
        Backend.await(() -> text(details, R.id.tv_distributor_name).equals("Beta Distribution"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks add-contact-person and builds that screen from the intent the details screen started.
     */
    private DistributorAddContactPersonActivity openContactPerson() {
        details.findViewById(R.id.btn_add_contact_person).performClick();
        Intent started = shadowOf(details).getNextStartedActivity();
        return Robolectric.buildActivity(DistributorAddContactPersonActivity.class, started).setup().get();
    }

    @Test
    public void addsAContactPersonThatShowsInTheDetails() {
        DistributorAddContactPersonActivity add = openContactPerson();
        ((EditText) add.findViewById(R.id.et_name)).setText("Rafiq");
        ((EditText) add.findViewById(R.id.et_mobile)).setText("01712345678");
        add.findViewById(R.id.btn_submit).performClick();
        // The confirmation dialog may show only after the submit's work completes, so the test
        // waits for it before pressing its positive button.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the button's handling; after it the add screen must be
        // finishing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(add.isFinishing());
        // The add screen's result intent is delivered against the request the details screen
        // started. The screen must then show the person as name, comma, mobile.
        shadowOf(details).receiveResult(shadowOf(details).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertEquals("Rafiq, 01712345678", text(details, R.id.tv_contact_persons));
        assertEquals("Rafiq", server.find("distributor", 2).getAsJsonArray("ContactPersonList")
                .get(0).getAsJsonObject().get("Name").getAsString());
    }

    @Test
    public void aContactPersonWithoutAProperMobileIsRefused() {
        DistributorAddContactPersonActivity add = openContactPerson();
        ((EditText) add.findViewById(R.id.et_name)).setText("Rafiq");
        ((EditText) add.findViewById(R.id.et_mobile)).setText("1712345678");
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals(add.getString(R.string.customer_validation_mobile_number), ShadowToast.getTextOfLatestToast());
        // The refused person never reaches the backend: distributor 2 has no ContactPersonList at
        // all.
        assertFalse(server.find("distributor", 2).has("ContactPersonList"));
    }

    @Test
    public void approvalChangesTheState() {
        details.findViewById(R.id.btn_approve).performClick();
        // Waits until the status label ends with Approved. It then checks the backend flag, the
        // local row and the RESULT_OK the details screen sets for its caller.
        Backend.await(() -> text(details, R.id.tv_distributor_status).endsWith("Approved"));
        assertTrue(server.find("distributor", 2).get("IsApproved").getAsBoolean());
        assertTrue(new DistributorDao(details).getById(2L).getIsApproved());
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
    }

    @Test
    public void theQrPreviewShowsBothCodesAndSendsALabelToThePrinter() {
        // The app's DataBinderMapperImpl does not compile yet: map the preview's two layouts here.
        DataBindingUtil.setDefaultMapper(new DataBinderMapper() {
            @Override
            public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
                // Only the two layouts the preview inflates get a binding; any other layout id
                // returns null, as does every multi-view request.
                return layoutId == R.layout.distributor_details_qr_code_pdf_preview_fragment
                        ? new DistributorDetailsQrCodePdfPreviewFragmentBinding(component, view)
                        : layoutId == R.layout.qr_print_layout ? new QrPrintLayoutBinding(component, view) : null;
            }

            @Override
            public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
                return null;
            }
        });
        details.findViewById(R.id.btn_qr_code).performClick();
        // The main looper is idled so the preview and its QR images are in place before the
        // drawables are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(((android.widget.ImageView) details.findViewById(R.id.visit_qr_image)).getDrawable());
        assertNotNull(((android.widget.ImageView) details.findViewById(R.id.website_qr_image)).getDrawable());

        // The PDF menu item must start the label printer connect screen.
        shadowOf(details).clickMenuItem(R.id.action_pdf);
        Intent print = shadowOf(details).getNextStartedActivity();
        assertEquals(LabelPrinterConnectActivity.class.getName(), print.getComponent().getClassName());
        // Binding to PosprinterService yields a PrinterBinder, whose static printed list is what
        // the final check reads.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(details, PosprinterService.class), new PrinterBinder());
        LabelPrinterConnectActivity printer = Robolectric.buildActivity(LabelPrinterConnectActivity.class, print).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) printer.findViewById(R.id.et_printer_address)).setText("00:11:22:33:44:55");
        printer.findViewById(R.id.btn_connect).performClick();
        // printed is static, so it is cleared just before printing; only this label's commands are
        // then compared.
        PrinterBinder.printed.clear();
        printer.findViewById(R.id.btn_print).performClick();
        // The label must hold the name, then the code, then a QR of the visit path for D-002, in
        // that order.
        assertEquals(Arrays.asList("TEXT Beta Distribution", "TEXT D-002", "QR /visitForDistributor/D-002"),
                PrinterBinder.printed);
    }

    @Test
    public void showsTheDistributorsRecentVisits() {
        // Two visits dated today are seeded, one for distributor 2 and one for distributor 1. Only
        // distributor 2's check-in time at 10:30 must appear.
        String today = java.time.LocalDate.now().toString();
        server.put("distributorEngagement", com.google.gson.JsonParser.parseString("{\"Active\":true,\"Distributor\":{\"Id\":2},"
                + "\"CheckInTime\":\"" + today + " 10:30\"}").getAsJsonObject());
        server.put("distributorEngagement", com.google.gson.JsonParser.parseString("{\"Active\":true,\"Distributor\":{\"Id\":1},"
                + "\"CheckInTime\":\"" + today + " 11:00\"}").getAsJsonObject());
        details.findViewById(R.id.btn_visits).performClick();
        // Waits until the visits text equals exactly today's date and 10:30, which rules out the
        // 11:00 visit of distributor 1.
        Backend.await(() -> text(details, R.id.tv_visits).equals(today + " 10:30"));
    }
}
