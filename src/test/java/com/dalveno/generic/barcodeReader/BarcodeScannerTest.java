/*
 * Renders a QR code as a bitmap and gives it to the scanner screen in the intent's data extra. It
 * then presses done and expects the encoded text back as an OK result under SCAN_RESULT.
 */
package com.dalveno.generic.barcodeReader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dalveno.padma.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard's QR scan reads a label's code from a picture and returns it. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScannerTest {

    @Test
    public void returnsTheCodeOfTheQrInThePicture() throws Exception {
        // The 200 by 200 matrix matches the bitmap's size, so each pixel comes from exactly one
        // cell.
        BitMatrix qr = new QRCodeWriter().encode("DIST-0007", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // Set cells become opaque black and the rest opaque white, which gives the decoder
                // full contrast.
                picture.setPixel(x, y, qr.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BarcodeScannerActivity.class).putExtra("data", picture);
        Activity scanner = Robolectric.buildActivity(BarcodeScannerActivity.class, intent).setup().get();
        scanner.findViewById(R.id.btn_scan_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("DIST-0007", shadowOf(scanner).getResultIntent().getStringExtra(BarcodeScannerActivity.SCAN_RESULT));
    }
}
