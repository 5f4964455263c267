/*
 * Exercises the visit form for a distributor, and once for a customer, against a local backend:
 * drafts kept offline, photo and document attachments, recreation, check-out position, a required
 * field, and a full online submit. Each test first writes the started visit into
 * `PREF_ENGAGEMENT`, then opens the screen with the distributor or customer passed as an extra.
 * `keepVisitTypes` puts two visit types on the server, loads them through the visit-type presenter
 * and stores them as the sync does, so the form shows them as purpose check boxes. `tick` and
 * `find` search the view tree for a check box by its text, and `attachPhotoAndDocument` answers
 * the camera and the file picker with results. Results are checked in the local engagement store,
 * the server's records and the pending list screen.
 */
package com.dalveno.generic.ui.visit;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.ui.engagement.EngagementDetailsActivity;
import com.dalveno.generic.ui.engagement.EngagementListActivity;
import com.dalveno.padma.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import app.dao.EngagementDao;
import app.util.PathUtils;
import app.util.PrefsUtils;
import backend.BackendServer;
import dbmanager.AppSettingsReader;
import support.Backend;
import support.Screens;
import visit.VisitFilterParams;
import visit.VisitViewModel;
import visittype.VisitTypeListPresenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A distributor visit begun on the visit screen: kept as an offline draft, its photo and document, recreated, check-out position, submitted online. */
@RunWith(RobolectricTestRunner.class)
public class VisitAddActivityTest {
    /**
     * The application context, shared by the screen, the DAO and the preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn("demo", "demo123");
        // The default mapper is static and may have been replaced by another test class, so the
        // generated one is set back here.
        DataBindingUtil.setDefaultMapper(new DataBinderMapperImpl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void keepsTheVisitAsADraft() {
        // The started visit, as the distributor screen keeps it: for, id, start, longitude, latitude, xid.
        PrefsUtils.putString(context, "PREF_ENGAGEMENT", "DISTRIBUTOR,1," + System.currentTimeMillis() + ",90.4,23.8,x1");
        // Only an id and name are given; the draft is then matched by the name.
        DistributorDTO distributor = new Gson().fromJson("{\"Id\":1,\"Name\":\"Alpha Traders\"}", DistributorDTO.class);
        Intent intent = new Intent(context, VisitAddActivity.class).putExtra("VISIT_FOR", "DISTRIBUTOR")
                .putExtra("DISTRIBUTOR_DETAILS_KEY", distributor);
        VisitAddActivity screen = Robolectric.buildActivity(VisitAddActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_visit_description)).setText("Stock checked");
        screen.findViewById(R.id.btn_visit_save).performClick();
        // Runs the work the save posted to the main looper before the store is read.
        ShadowLooper.idleMainLooper();
        List<VisitFilterParams> kept = new EngagementDao(context).getByType("DISTRIBUTOR");
        assertEquals(1, kept.size());
        // The kept JSON is the assertion message, so a failure shows what was stored.
        assertTrue(kept.get(0).getJson(), kept.get(0).getJson().contains("Alpha Traders"));
    }

    @Test
    public void keepsACustomerVisitDraftAsACustomerVisit() {
        PrefsUtils.putString(context, "PREF_ENGAGEMENT", "CUSTOMER,4," + System.currentTimeMillis() + ",90.4,23.8,x2");
        CustomerDTO customer = new Gson().fromJson("{\"Id\":4,\"CustomerName\":\"Rahim Store\"}", CustomerDTO.class);
        Intent intent = new Intent(context, VisitAddActivity.class).putExtra("VISIT_FOR", "CUSTOMER")
                .putExtra("CUSTOMER_DETAILS_KEY", customer);
        VisitAddActivity screen = Robolectric.buildActivity(VisitAddActivity.class, intent).setup().get();
        screen.findViewById(R.id.btn_visit_save).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, new EngagementDao(context).getByType("CUSTOMER").size());
        // A customer draft is filed under `CUSTOMER` only, not under the distributor kind.
        assertEquals(0, new EngagementDao(context).getByType("DISTRIBUTOR").size());
    }

    /** Visit types sent to the backend replacement, downloaded and kept as the sync keeps them. */
    private void keepVisitTypes() {
        // Stock has one required whole-number field, Cases (id 5), which the required-field test
        // leaves empty.
        server.put("visitType", Screens.json("{\"Name\":\"Stock\",\"ForDistributor\":true,\"FieldList\":[{\"Id\":5,\"Name\":\"Cases\",\"DataType\":\"LONG\",\"Required\":true}]}"));
        // Shelf has a camera field, Photo (id 6), and a file field, Quote (id 7), the two targets
        // of `attachPhotoAndDocument`.
        server.put("visitType", Screens.json("{\"Name\":\"Shelf\",\"ForDistributor\":true,\"FieldList\":[{\"Id\":6,\"Name\":\"Photo\",\"DataType\":\"CAMERA\"},{\"Id\":7,\"Name\":\"Quote\",\"DataType\":\"FILE\"}]}"));
        // Collects the presenter's callback results; `next()` hands back the first, the loaded
        // list of types.
        Backend.Results types = new Backend.Results();
        new VisitTypeListPresenter(context, types).loadVisitTypes();
        AppSettingsReader.getInstance(((DalveNoApplication) context).getDatabase()).saveAll((List<?>) types.next());
    }

    /** The visit screen for distributor Alpha Traders (contact Rahim), the visit started at 23.8, 90.4. */
    private VisitAddActivity openVisit() {
        // Started now at longitude 90.4, latitude 23.8; the check-in latitude later asserted is
        // this 23.8.
        PrefsUtils.putString(context, "PREF_ENGAGEMENT", "DISTRIBUTOR,1," + System.currentTimeMillis() + ",90.4,23.8,x1");
        DistributorDTO alpha = new Gson().fromJson("{\"Id\":1,\"Name\":\"Alpha Traders\",\"ContactPersonList\":[{\"Id\":3,\"Name\":\"Rahim\"}]}", DistributorDTO.class);
        Intent intent = new Intent(context, VisitAddActivity.class).putExtra("VISIT_FOR", "DISTRIBUTOR").putExtra("DISTRIBUTOR_DETAILS_KEY", alpha);
        return Robolectric.buildActivity(VisitAddActivity.class, intent).setup().get();
    }

    /** Ticks the check box with this text under the given layout, as a tap does. */
    private static void tick(VisitAddActivity screen, int layout, String text) {
        // Purpose and contact boxes are built after the screen opens, so the box is waited for
        // before it is used.
        Backend.await(() -> find(screen.findViewById(layout), text) != null);
        CheckBox box = find(screen.findViewById(layout), text);
        // The pressed state goes on before the check, in the order a tap gives them.
        box.setPressed(true);
        box.setChecked(true);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search from `view` for the first check box whose text equals `text` exactly;
     * null when none matches.
     */
    private static CheckBox find(View view, String text) {
        if (view instanceof CheckBox && text.equals(((CheckBox) view).getText().toString())) return (CheckBox) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CheckBox box = find(((ViewGroup) view).getChildAt(i), text);
            if (box != null) return box;
        }
        return null;
    }

    /** A photo from the camera into the Photo field, a document from the picker into the Quote field. */
    private static void attachPhotoAndDocument(VisitAddActivity screen) throws Exception {
        // A resolvable activity for `ACTION_IMAGE_CAPTURE`, so the screen's capture intent finds a
        // camera in the package manager.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Screens.click(screen, R.id.btn_camera);
        // The capture request the screen started, kept to answer it with a result.
        Intent shot = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Writes a 400 by 300 JPEG to the image path first, so a picture is there when the capture
        // result is returned.
        try (FileOutputStream out = new FileOutputStream(PathUtils.getImagePath(screen))) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The capture result carries no data; the picture is read from the image path.
        shadowOf(screen).receiveResult(shot, Activity.RESULT_OK, null);
        Screens.click(screen, R.id.btn_pick_file);
        Uri quote = Uri.parse("content://com.example.docs/quotation.pdf");
        // Reading `quote` through the content resolver returns the bytes of "PDF".
        shadowOf(screen.getContentResolver()).registerInputStream(quote, new ByteArrayInputStream("PDF".getBytes()));
        // Answers the picker with `quote` as the result's data, as a chosen document would.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(quote));
    }

    @Test
    public void attachesAPhotoAndADocumentToTheVisitFields() throws Exception {
        keepVisitTypes();
        VisitAddActivity screen = openVisit();
        tick(screen, R.id.ll_visit_purpose_data, "Shelf");
        // The file button belongs to Shelf's Quote field and appears only after Shelf is ticked.
        Backend.await(() -> screen.findViewById(R.id.btn_pick_file) != null);
        attachPhotoAndDocument(screen);
        assertTrue(((ImageView) screen.findViewById(R.id.iv_image)).getDrawable() != null);
        Screens.click(screen, R.id.btn_visit_save);
        String kept = new EngagementDao(context).getByType("DISTRIBUTOR").get(0).getJson();
        // The draft holds the photo's path and the document's name, so both attachments were kept
        // with their fields.
        assertTrue(kept, kept.contains(PathUtils.getImagePath(context)) && kept.contains("quotation.pdf"));
    }

    @Test
    public void aRecreatedScreenLeavesNoViewOfTheOldOneInItsViewModel() {
        keepVisitTypes();
        PrefsUtils.putString(context, "PREF_ENGAGEMENT", "DISTRIBUTOR,1," + System.currentTimeMillis() + ",90.4,23.8,x1");
        Intent intent = new Intent(context, VisitAddActivity.class).putExtra("VISIT_FOR", "DISTRIBUTOR")
                .putExtra("DISTRIBUTOR_DETAILS_KEY", new Gson().fromJson("{\"Id\":1,\"Name\":\"Alpha Traders\"}", DistributorDTO.class));
        // The controller is kept so the same screen can be recreated later.
        ActivityController<VisitAddActivity> controller = Robolectric.buildActivity(VisitAddActivity.class, intent).setup();
        VisitAddActivity old = controller.get();
        Backend.await(() -> find(old.findViewById(R.id.ll_visit_purpose_data), "Shelf") != null);
        // Taken from the old screen; a recreated activity gets the same view model back.
        VisitViewModel viewModel = new ViewModelProvider(old).get(VisitViewModel.class);
        // A sync meanwhile drops the visit types, so the recreated screen shows none of them.
        AppSettingsReader.getInstance(((DalveNoApplication) context).getDatabase()).deleteAll();
        controller.recreate();
        ShadowLooper.idleMainLooper();
        // With no visit types after the recreate, the screen builds no new boxes, so any view
        // still in these maps would be one made for the old screen.
        for (View view : viewModel.getCheckBoxes().values()) assertTrue(view.getContext() != old);
        for (View view : viewModel.getChips().values()) assertTrue(view.getContext() != old);
    }

    @Test
    public void checksOutAtTheLastFixWithNothingToSubmit() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        VisitAddActivity screen = openVisit();
        // The last position is set before the tap, so it becomes the check-out location.
        Screens.moveTo(23.81, 90.42);
        // Hidden by the screen's settings (nothingToSubmit is always true); its listener is reached as a tap would.
        Screens.click(screen, R.id.btn_nothing_to_submit);
        // The stored started visit is cleared once the visit has been sent.
        Backend.await(() -> PrefsUtils.getString(context, "PREF_ENGAGEMENT", null) == null);
        JsonObject visit = server.find("distributorEngagement", 1);
        // Check-out holds the last position, 23.81 and 90.42, while check-in keeps the 23.8 from
        // when the visit started.
        assertEquals(23.81, visit.getAsJsonObject("CheckOutLocation").get("Latitude").getAsDouble(), 1e-9);
        assertEquals(90.42, visit.getAsJsonObject("CheckOutLocation").get("Longitude").getAsDouble(), 1e-9);
        assertEquals(23.8, visit.getAsJsonObject("CheckInLocation").get("Latitude").getAsDouble(), 1e-9);
    }

    @Test
    public void namesTheRequiredFieldLeftEmpty() {
        keepVisitTypes();
        VisitAddActivity screen = openVisit();
        tick(screen, R.id.ll_visit_purpose_data, "Stock");
        Screens.click(screen, R.id.btn_visit_submit);
        // The message names the empty required field by its name, Cases.
        assertEquals("Please fill in Cases", Screens.lastToast());
    }

    @Test
    public void submitsAVisitWithTwoPurposesAPhotoADocumentAndItsPosition() throws Exception {
        keepVisitTypes();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        VisitAddActivity screen = openVisit();
        tick(screen, R.id.ll_visit_purpose_data, "Stock");
        // Two purposes in this order, so Stock comes first and Shelf second in `VisitInfoList`.
        tick(screen, R.id.ll_visit_purpose_data, "Shelf");
        Backend.await(() -> screen.findViewById(R.id.btn_pick_file) != null);
        // The only text input under the ticked purposes here is Stock's Cases field.
        Screens.type(screen, R.id.et_input, "12");
        attachPhotoAndDocument(screen);
        tick(screen, R.id.ll_contact_person_data, "Rahim");
        Screens.type(screen, R.id.et_visit_description, "Stock checked");
        Screens.moveTo(23.81, 90.42);
        // An audio file with three bytes is given as the recording output, so the submit also
        // uploads a recording.
        File audio = File.createTempFile("visit", ".m4a", context.getCacheDir());
        Files.write(audio.toPath(), new byte[]{1, 2, 3});
        PathUtils.setOutputPath(context, audio.getPath());
        Screens.click(screen, R.id.btn_visit_submit);
        Backend.await(() -> PrefsUtils.getString(context, "PREF_ENGAGEMENT", null) == null);
        JsonObject visit = server.find("distributorEngagement", 1);
        JsonArray purposes = visit.getAsJsonArray("VisitInfoList");
        // The typed "12" arrives as Stock's first field value.
        assertEquals("12", purposes.get(0).getAsJsonObject().getAsJsonArray("FieldList").get(0).getAsJsonObject().get("Value").getAsString());
        JsonArray shelf = purposes.get(1).getAsJsonObject().getAsJsonArray("FieldList");
        // Attachments are sent as documents, and each field value holds a document id on the
        // server.
        assertTrue(uploaded(shelf.get(0).getAsJsonObject().get("Value")).get("FileName").getAsString().endsWith(".jpg"));
        // The document's `Content` is compared with the value expected for the bytes registered
        // for `quote`.
        assertEquals("UERG", uploaded(shelf.get(1).getAsJsonObject().get("Value")).get("Content").getAsString());
        // The recording likewise arrives as a document, compared with the value expected for the
        // three bytes written above.
        assertEquals("AQID", uploaded(visit.get("AudioRecording")).get("Content").getAsString());
        assertEquals(23.81, visit.getAsJsonObject("CheckOutLocation").get("Latitude").getAsDouble(), 1e-9);
        // Opens the pending list the way the home screen opens it, with these two extras.
        Intent pending = new Intent(context, EngagementListActivity.class).putExtra("IS_PRIMARY", true).putExtra("VISIT_TYPE", "PENDING_VISIT_LIST");
        EngagementListActivity list = Robolectric.buildActivity(EngagementListActivity.class, pending).setup().get();
        ListView rows = list.findViewById(R.id.list_visit);
        // The adapter is set asynchronously, so it may be null when the first check runs.
        Backend.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        // Picasso gets its context from this provider before the details screen loads its images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        EngagementDetailsActivity details = Robolectric.buildActivity(EngagementDetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The details screen opened from the row shows the distributor's name.
        Backend.await(() -> "Alpha Traders".equals(((TextView) details.findViewById(R.id.tv_name)).getText().toString()));
    }

    /**
     * Looks up on the server the document whose id a field value holds.
     */
    private JsonObject uploaded(JsonElement id) {
        return server.find("document", id.getAsLong());
    }
}
