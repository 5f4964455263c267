package com.dalveno.generic.barcodeReader;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.dalveno.padma.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * The dashboard's QR scan entry: reads the code of a customer's or distributor's QR label and
 * returns it as the result (extra SCAN_RESULT). There is no camera preview on this host: the code
 * is decoded (ZXing) from a picture handed in as the "data" extra (a camera capture's thumbnail),
 * or typed into the field.
 */
public class BarcodeScannerActivity extends AppCompatActivity {
    public static final String SCAN_RESULT = "SCAN_RESULT";

    private EditText codeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_scanner);
        codeInput = findViewById(R.id.et_scan_code);
        Bitmap picture = getIntent().getParcelableExtra("data");
        if (picture != null) {
            String code = decode(picture);
            if (code != null) {
                codeInput.setText(code);
            }
        }
        findViewById(R.id.btn_scan_done).setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(SCAN_RESULT, codeInput.getText().toString().trim()));
            finish();
        });
    }

    /** The text of the QR (or other barcode) in the picture, or null when none is found. */
    public static String decode(Bitmap picture) {
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)))).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
