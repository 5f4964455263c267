/*
 * Checks device helpers that need no backend: copying a photo into app storage, dialling a number
 * and picking a date. The dial test checks both outcomes of one helper, a toast with nothing
 * started for an invalid number and an ACTION_DIAL intent for a valid one. The date test shows a
 * picker whose earliest allowed date is today and reads back the initial date once the dialog is
 * confirmed.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceHelpersTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void compressesAPhotoIntoAppStorage() throws Exception {
        File photo = new File(context.getCacheDir(), "shop.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The copy keeps the photo's file name and goes under FolderName in the app's files
        // directory.
        File copy = ImageUtils.compressImage(photo, context);
        assertEquals(new File(context.getFilesDir(), "FolderName/shop.jpg"), copy);
        assertTrue(copy.length() > 0);
    }

    @Test
    public void dialsAValidNumberAndRefusesAnInvalidOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialerUtils.dialNumber(activity, "not a number");
        assertEquals("Invalid phone number", ShadowToast.getTextOfLatestToast());
        // An invalid number starts no activity, leaving only the toast.
        assertNull(shadowOf(activity).getNextStartedActivity());

        DialerUtils.dialNumber(activity, "+8801712345678");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number goes into a tel: URI unchanged, plus sign included.
        assertEquals("tel:+8801712345678", dial.getDataString());
    }

    @Test
    public void picksADateNotBeforeTodayWhenAsked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        java.util.List<java.util.Calendar> picked = new java.util.ArrayList<>();
        // The last argument asks for today as the earliest selectable date; picked::add collects
        // the chosen date.
        DatePickerHelper.showDatePickerWithMinDate(activity, new java.util.GregorianCalendar(2030, 0, 15), picked::add, true);
        // Keeps the first dialog before the next call shows another one.
        android.app.DatePickerDialog dialog = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // A second call with no date, no listener and no minimum must not throw.
        DatePickerHelper.showDatePickerWithMinDate(activity, null, null, false);
        // The minimum date is near the current time, allowing a minute of slack for the test's run
        // time.
        assertTrue(dialog.getDatePicker().getMinDate() > System.currentTimeMillis() - 60_000);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the date callback posted by the button click reaches picked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Confirming without changes returns the initial date, 15 January 2030, as 2030-01-15.
        assertEquals("2030-01-15", DateUtils.formatDate(picked.get(0)));
    }
}
