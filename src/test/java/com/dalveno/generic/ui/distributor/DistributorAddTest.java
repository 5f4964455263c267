/*
 * Adds a distributor from the list screen's menu and follows it through validation, photo capture
 * and submit. It then checks the backend, the local store and the refreshed list. Setup seeds one
 * distributor type with Id 1 under the key soltaRex. The test first grants CREATE_DISTRIBUTOR in
 * the saved session user, then opens the list, clicks its first menu item and builds the add
 * screen from the started intent. After the submit, the list receives a result for that request,
 * and its first row must be the new distributor.
 */
package com.dalveno.generic.ui.distributor;

import android.content.Intent;
import android.provider.MediaStore;
import android.widget.LinearLayout;

import com.dalveno.generic.dto.DistributorDTO;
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

import app.dao.DistributorDao;
import app.util.PathUtils;
import backend.BackendServer;
import support.Backend;
import support.QuietSpinner;
import support.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the list's add menu: a distributor with name, mobile, type, market, photo and position is sent, kept and listed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = QuietSpinner.class)
public class DistributorAddTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn("demo", "demo123");
        // This is the only type offered, so choosing it yields SoltaRex Id 1 in the sent record.
        server.put("soltaRex", Screens.json("{\"Id\":1,\"Name\":\"Super distributor\"}"));
        Screens.keepUserWithMarkets(server);
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void addsADistributorThatThenShowsInTheList() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // The saved user is turned into a JSON tree so that a PermissionList holding
        // CREATE_DISTRIBUTOR can be set under UserRole. It is then turned back into a UserDTO and
        // saved, all before the list screen is built.
        JsonObject user = gson.toJsonTree(app.util.SessionUtils.getUser(context)).getAsJsonObject();
        user.getAsJsonObject("UserRole").add("PermissionList", gson.toJsonTree(new String[] {"CREATE_DISTRIBUTOR"}));
        app.util.SessionUtils.saveUser(context, gson.fromJson(user, com.dalveno.generic.dto.UserDTO.class));
        DistributorListActivity list = Robolectric.buildActivity(DistributorListActivity.class).setup().get();
        // Menu item 0 must start the add screen for a result with request code 1023.
        shadowOf(list).clickMenuItem(0);
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(1023, add.requestCode);
        // Built from the exact intent the list started, so any extras that intent carries reach
        // the add screen.
        DistributorAddActivity screen = Robolectric.buildActivity(DistributorAddActivity.class, add.intent).setup().get();
        // Submitting the untouched form must stop at the shop-name rule.
        Screens.click(screen, R.id.btn_customer_request_submit);
        assertEquals("Enter the shop name", Screens.lastToast());

        Screens.type(screen, R.id.et_customer_request_shop_name, "Gamma Traders");
        Screens.type(screen, R.id.et_owner_name, "G. Hossain");
        Screens.type(screen, R.id.et_customer_request_address, "Road 5, Gulshan");
        // Four digits pass the earlier fields but fail the 11-digit rule.
        Screens.type(screen, R.id.et_customer_request_mobile, "0171");
        Screens.click(screen, R.id.btn_customer_request_submit);
        assertEquals("The mobile number must have 11 digits", Screens.lastToast());
        Screens.type(screen, R.id.et_customer_request_mobile, "01711000000");
        // Position 1 in the type spinner and in the spinner of the first market row; both must
        // come back as Id 1 in the sent record.
        Screens.choose(screen.findViewById(R.id.spinner_shop_type), 1);
        LinearLayout markets = screen.findViewById(R.id.ll_market);
        Screens.choose(markets.getChildAt(0).findViewById(R.id.spinner_market), 1);
        Screens.moveTo(23.79, 90.41);

        // Robolectric resolves no activity for an image-capture intent until one is registered, so
        // a fake camera is added before the capture tap.
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        android.content.pm.ResolveInfo cameraApp = new android.content.pm.ResolveInfo();
        cameraApp.activityInfo = new android.content.pm.ActivityInfo();
        cameraApp.activityInfo.packageName = "camera";
        cameraApp.activityInfo.name = "camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(camera, cameraApp);
        Screens.click(screen, R.id.iv_customer_request_shop_capture);
        ShadowActivity.IntentForResult shot = shadowOf(screen).getNextStartedActivityForResult();
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888);
        // Writes a 400x300 JPEG at quality 90 where the screen expects its photo; the capture
        // request is then answered with RESULT_OK.
        try (FileOutputStream out = new FileOutputStream(PathUtils.getImagePath(screen))) {
            photo.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(shot.intent, android.app.Activity.RESULT_OK, null);

        Screens.click(screen, R.id.btn_customer_request_submit);
        // The two dialogs are confirmed in turn: the first reports the add, the second the save on
        // the device.
        Screens.pressOk("The customer was added.");
        Screens.pressOk("The customer was saved on this device.");
        // The new distributor is looked up on the backend by Id 3.
        JsonObject kept = server.find("distributor", 3);
        assertEquals("Gamma Traders", kept.get("Name").getAsString());
        assertEquals(23.79, kept.get("Latitude").getAsDouble(), 0);
        assertEquals(1, kept.getAsJsonArray("DistributorMarketList").get(0).getAsJsonObject()
                .getAsJsonObject("Market").get("Id").getAsInt());
        assertEquals(1, kept.getAsJsonObject("SoltaRex").get("Id").getAsInt());
        // Image must carry encoded photo data longer than 100 characters, which only the written
        // JPEG supplies.
        assertTrue(kept.get("Image").getAsString().length() > 100);
        List<DistributorDTO> local = new DistributorDao(screen).getAll();
        assertEquals("Gamma Traders", local.get(0).getName());
        // The list receives RESULT_OK for its original request intent. After that, its first row
        // must be the added distributor.
        shadowOf(list).receiveResult(add.intent, android.app.Activity.RESULT_OK, null);
        android.widget.ListView rows = list.findViewById(R.id.list);
        assertEquals("Gamma Traders", ((DistributorDTO) rows.getAdapter().getItem(0)).getName());
    }
}
