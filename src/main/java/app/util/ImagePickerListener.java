/*
 * Receives a picked image as a bitmap and as Base64-encoded text.
 */
package app.util;

import android.graphics.Bitmap;

public interface ImagePickerListener {
    void onImageEncoded(String encodedString, String format, String imagePath);
    void onBitmapReady(Bitmap bitmap);
}
