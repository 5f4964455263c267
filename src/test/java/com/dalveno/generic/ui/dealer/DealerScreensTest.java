/*
 * Drives the dealer registration screen end to end against a backend started before each test and
 * stopped after it. It then checks what the backend and the on-device store kept and what the list
 * screen shows. Setup signs in, seeds one dealer type with Id 1 and the user's markets, and
 * registers the Picasso provider. The test first triggers two validation toasts and then fills
 * every field. It fakes a camera app, writes a JPEG where the screen expects its photo, and
 * delivers the capture result before the final submit.
 */
package com.dalveno.generic.ui.dealer;

import android.content.Intent;
import android.provider.MediaStore;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.padma.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.util.List;

import app.util.PathUtils;
import backend.BackendServer;
import dao.DealerDao;
import support.Backend;
import support.QuietSpinner;
import support.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the screens: a dealer is registered (type, market cascade, photo, position) and then listed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = QuietSpinner.class)
public class DealerScreensTest {
    /**
     * Created in setUp and stopped in tearDown, so each test reads only what its own screens sent
     * through a fresh backend.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn("demo", "demo123");
        // This is the only dealer type offered; the later check that DealerType Id is 1 depends on
        // this entry.
        server.put("dealerType", Screens.json("{\"Id\":1,\"Name\":\"Wholesale\"}"));
        Screens.keepUserWithMarkets(server);
        // Robolectric does not start Picasso's content provider on its own, and Picasso takes its
        // context from that provider, so it is registered before any screen is built.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registersADealerThatThenShowsInTheDealerList() throws Exception {
        DealerRequestActivity screen = Robolectric.buildActivity(DealerRequestActivity.class).setup().get();
        // Submitting the untouched form must stop at the first rule, the shop name.
        Screens.click(screen, R.id.btn_dealer_request_submit);
        assertEquals("Enter the shop name", Screens.lastToast());

        Screens.type(screen, R.id.et_dealer_request_shop_name, "Karim Traders");
        Screens.type(screen, R.id.et_owner_name, "A. Karim");
        Screens.type(screen, R.id.et_dealer_request_address, "Road 5, Gulshan");
        // Four digits pass the earlier fields but fail the length rule, which wants 11 digits as
        // in 01711000000.
        Screens.type(screen, R.id.et_dealer_request_mobile, "0171");
        Screens.click(screen, R.id.btn_dealer_request_submit);
        assertEquals("The mobile number must have 11 digits", Screens.lastToast());
        Screens.type(screen, R.id.et_dealer_request_mobile, "01711000000");
        // Position 1 is chosen in the shop-type spinner and in the spinner of the first market
        // row, which is the first step of the market cascade; both later arrive as Id 1.
        Screens.choose(screen.findViewById(R.id.spinner_shop_type), 1);
        LinearLayout markets = screen.findViewById(R.id.ll_market);
        Screens.choose(markets.getChildAt(0).findViewById(R.id.spinner_market), 1);
        // Sets the device location that the saved Latitude of 23.79 is checked against.
        Screens.moveTo(23.79, 90.41);

        // Robolectric's package manager resolves no activity for an image-capture intent until one
        // is registered, so a fake camera entry is added before the capture tap.
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        android.content.pm.ResolveInfo cameraApp = new android.content.pm.ResolveInfo();
        cameraApp.activityInfo = new android.content.pm.ActivityInfo();
        cameraApp.activityInfo.packageName = "camera";
        cameraApp.activityInfo.name = "camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(camera, cameraApp);
        Screens.click(screen, R.id.iv_dealer_request_shop_capture);
        // This is the capture request the screen started; its own intent is handed back with
        // RESULT_OK so the screen can match the result to that request.
        ShadowActivity.IntentForResult shot = shadowOf(screen).getNextStartedActivityForResult();
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888);
        // Writes a 400x300 JPEG at quality 90 to the path the screen uses for its photo, doing the
        // camera's part. The later check that Image is over 100 characters needs this file to have
        // content.
        try (FileOutputStream out = new FileOutputStream(PathUtils.getImagePath(screen))) {
            photo.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(shot.intent, android.app.Activity.RESULT_OK, null);

        Screens.click(screen, R.id.btn_dealer_request_submit);
        // Two dialogs are confirmed in this order: the first reports the registration, the second
        // the save on the device.
        Screens.pressOk("The dealer was registered.");
        Screens.pressOk("The dealer was saved on this device.");
        // The last dealer the backend holds is the one just sent.
        JsonObject kept = server.list("dealer").get(server.list("dealer").size() - 1).getAsJsonObject();
        assertEquals("Karim Traders", kept.get("Name").getAsString());
        assertEquals(23.79, kept.get("Latitude").getAsDouble(), 0);
        // The market picked at spinner position 1 comes back nested as
        // DealerMarketList[0].Market.Id = 1.
        assertEquals(1, kept.getAsJsonArray("DealerMarketList").get(0).getAsJsonObject()
                .getAsJsonObject("Market").get("Id").getAsInt());
        assertEquals(1, kept.getAsJsonObject("DealerType").get("Id").getAsInt());
        assertTrue(kept.get("Image").getAsString().length() > 100);
        // The same dealer must also be readable from the local store through DealerDao.
        List<DealerDTO> local = new DealerDao(screen).getAll();
        assertEquals("Karim Traders", local.get(0).getName());

        // A list screen built after the submit must show exactly one row, and that row is the new
        // dealer.
        DealerListActivity list = Robolectric.buildActivity(DealerListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.lv_dealer);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Karim Traders", ((DealerDTO) rows.getAdapter().getItem(0)).getName());
    }
}
