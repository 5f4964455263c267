/*
 * Walks the customer request screen against a backend holding one customer type and a user with
 * markets. It covers validation toasts, choosing type, market, payment type and a distributor, a
 * photo from a faked camera and a set position. The submit must reach both the server and the
 * device's repository. The saved customer then opens its details, whose edit button leads to an
 * edit screen that changes the owner name without adding a second distributor link.
 */
package com.dalveno.generic.ui.customer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.LinearLayout;

import com.dalveno.generic.dto.CustomerDTO;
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

import app.dao.CustomerRepository;
import app.util.PathUtils;
import backend.BackendServer;
import support.Backend;
import support.QuietSpinner;
import support.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the screens: a customer is added (type, market cascade, distributor, photo, position), then edited from its details. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = QuietSpinner.class)
public class CustomerScreensTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn("demo", "demo123");
        server.put("customerType", Screens.json("{\"Id\":1,\"CustomerTypeName\":\"Pharmacy\"}"));
        Screens.keepUserWithMarkets(server);
        // Sets up Picasso's content provider, which gives Picasso its context, before any screen
        // loads images.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Fakes a camera. A resolvable capture activity lets the screen start its capture intent, and
     * a 400 by 300 JPEG is written where the screen's image path points. An OK result with no data
     * is then returned, so the screen has to read the photo from that file.
     */
    private static void takeShopPhoto(Activity screen) throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Screens.click(screen, R.id.iv_customer_request_shop_capture);
        ShadowActivity.IntentForResult shot = shadowOf(screen).getNextStartedActivityForResult();
        try (FileOutputStream out = new FileOutputStream(PathUtils.getImagePath(screen))) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(shot.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void addsACustomerThenEditsItFromItsDetails() throws Exception {
        CustomerRequestActivity screen = Robolectric.buildActivity(CustomerRequestActivity.class).setup().get();
        Screens.click(screen, R.id.btn_customer_request_submit);
        // An empty form stops at the first check, the shop name.
        assertEquals("Enter the shop name", Screens.lastToast());
        Screens.type(screen, R.id.et_customer_request_shop_name, "Nadia Pharmacy");
        Screens.type(screen, R.id.et_customer_request_code, "C-77");
        Screens.type(screen, R.id.et_owner_name, "N. Islam");
        Screens.type(screen, R.id.et_customer_request_address, "Road 5, Gulshan");
        Screens.type(screen, R.id.et_customer_request_mobile, "0171");
        Screens.click(screen, R.id.btn_customer_request_submit);
        // The four-digit 0171 is refused; the eleven-digit number typed next passes.
        assertEquals("The mobile number must have 11 digits", Screens.lastToast());
        Screens.type(screen, R.id.et_customer_request_mobile, "01711000000");
        // Spinners are chosen by index. The assertions after submit show that type position 1
        // gives type id 1, the first market row's position 1 gives market id 1, and payment
        // position 2 gives ROCKET.
        Screens.choose(screen.findViewById(R.id.spinner_shop_type), 1);
        LinearLayout markets = screen.findViewById(R.id.ll_market);
        Screens.choose(markets.getChildAt(0).findViewById(R.id.spinner_market), 1);
        Screens.choose(screen.findViewById(R.id.spinner_payment_type), 2);

        Screens.click(screen, R.id.iv_distributor_add);
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // The distributor picker opens for the market chosen above, id 1.
        assertEquals(1L, picker.intent.getLongExtra("MARKET_ID", 0));
        DistributorDTO alpha = new DistributorDTO();
        alpha.setId(1L);
        alpha.setName("Alpha Traders");
        // Answers the picker with the Alpha Traders distributor under the key the screen reads.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("DISTRIBUTOR_DETAILS_KEY", alpha));
        takeShopPhoto(screen);
        Screens.moveTo(23.79, 90.41);

        Screens.click(screen, R.id.btn_customer_request_submit);
        // Two confirmation dialogs follow in order: one for the server and one for the copy kept
        // on the device.
        Screens.pressOk("The customer was added.");
        Screens.pressOk("The customer was saved on this device.");
        JsonObject kept = server.find("customer", 1);
        assertEquals("Nadia Pharmacy", kept.get("CustomerName").getAsString());
        assertEquals(1, kept.getAsJsonObject("CustomerType").get("Id").getAsInt());
        JsonObject market = kept.getAsJsonArray("MarketList").get(0).getAsJsonObject();
        assertEquals(1, market.get("Id").getAsInt());
        // The chosen market carries its parent chain, whose first entry is market 3.
        assertEquals(3, market.getAsJsonArray("ParentMarketList").get(0).getAsJsonObject().get("Id").getAsInt());
        assertEquals(1, kept.getAsJsonArray("CustomerDistributorList").get(0).getAsJsonObject()
                .getAsJsonObject("Distributor").get("Id").getAsInt());
        assertEquals(90.41, kept.get("Longitude").getAsDouble(), 0);
        assertEquals("ROCKET", kept.get("PaymentType").getAsString());
        // The photo reaches the server as text in the Image field, so a length above 100 shows it
        // was sent.
        assertTrue(kept.get("Image").getAsString().length() > 100);
        CustomerDTO local = new CustomerRepository(screen).getById(1L);
        assertEquals("C-77", local.getCustomerCode());

        CustomerDetailsActivity details = Robolectric.buildActivity(CustomerDetailsActivity.class,
                new Intent().putExtra("CUSTOMER_DETAILS_KEY", local)).setup().get();
        Screens.click(details, R.id.btn_customer_visit);
        assertEquals("CUSTOMER", shadowOf(details).getNextStartedActivity().getStringExtra("VISIT_FOR"));
        Screens.click(details, R.id.btn_customer_edit);
        // The edit screen is built from the very intent the edit button started.
        CustomerRequestActivity edit = Robolectric.buildActivity(CustomerRequestActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        Screens.type(edit, R.id.et_owner_name, "R. Islam");
        LinearLayout editMarkets = edit.findViewById(R.id.ll_market);
        // The edit screen restores the saved market asynchronously, so the test waits for position
        // 1 before changing anything.
        Backend.await(() -> ((android.widget.Spinner) editMarkets.getChildAt(0).findViewById(R.id.spinner_market)).getSelectedItemPosition() == 1);
        Screens.choose(edit.findViewById(R.id.spinner_shop_type), 1);
        Screens.click(edit, R.id.btn_customer_request_submit);
        Screens.pressOk("The changes were saved.");
        assertEquals("R. Islam", server.find("customer", 1).get("OwnerName").getAsString());
        // Editing must keep the single distributor link instead of adding another.
        assertEquals(1, server.find("customer", 1).getAsJsonArray("CustomerDistributorList").size());
        assertEquals("R. Islam", new CustomerRepository(edit).getById(1L).getOwnerName());
    }
}
