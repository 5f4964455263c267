/*
 * Makes a smaller copy of an image file: reads its bounds, picks a power-of-two sample size,
 * decodes at that size, rotates by the EXIF orientation, and writes the result under the app's
 * files directory with the same file name. Names ending in png or PNG are written as PNG; all
 * others as JPEG, both at quality 80. Any exception yields null.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import app.util.StringUtils;

public class ImageUtils {
    public static File compressImage(File imageFile, final Context context)
    {
        // Stays null and is returned when the folder cannot be created or any step throws.
        File image = null;
        try {
            File destFile;
            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
            FileInputStream inputStream;

            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Bounds-only decode fills outWidth and outHeight without allocating pixels.
            o.inJustDecodeBounds = true;
            o.inSampleSize = 10;

            inputStream = new FileInputStream(imageFile);
            BitmapFactory.decodeStream(inputStream, null, o);
            inputStream.close();

            //The new size we want to scale to
            final int REQUIRED_SIZE = 100;

            //Find the correct scale value. It should be the power of 2.
            int scale = 1;
            // Doubles scale while both halved sides stay at least 100: reported bounds of 1000 by
            // 800 go to 2, 4, then 8, and stop there because 1000/8/2 is 62.
            while (o.outWidth / scale / 2 >= REQUIRED_SIZE && o.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2;
            }

            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inSampleSize = scale;
            inputStream = new FileInputStream(imageFile);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, opt);

            int oi = new ExifInterface(imageFile.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            switch (oi) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = ImageUtils.rotateBitmap(bitmap, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = ImageUtils.rotateBitmap(bitmap, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = ImageUtils.rotateBitmap(bitmap, 270);
                    break;
            }
            inputStream.close();
            File f = new File(context.getFilesDir() + "/FolderName");
            boolean success = true;
            if (!f.exists()) {
                success = f.mkdir();
            }
            if (success) {
                File directory = new File(f.getAbsolutePath());

                destFile = new File(directory, imageFile.getName());

                // An earlier copy with the same name is replaced.
                if (destFile.exists())
                    destFile.delete();
                FileOutputStream out = new FileOutputStream(destFile);
                try {
                    // An empty name returns the original file; the output file was already opened
                    // and is closed by the finally block.
                    if (!StringUtils.isNotEmpty(imageFile.getName())) {
                        return imageFile;
                    }
                    bitmap.compress((ImageUtils.getFileExtension(imageFile.getName()).equals("png") ||
                            ImageUtils.getFileExtension(imageFile.getName()).equals("PNG")) ? Bitmap.CompressFormat.PNG : compressFormat,
                            80, out);
                } finally {
                    out.close();
                }

                Log.d("ImageFileSize", ImageUtils.fileSizeText(destFile));
                return destFile;
            }
        } catch (Exception e) {

        }
        return image;
    }

    public static String getFileExtension(final String fileName) {
        if (fileName == null) return "";
        // No dot gives lastIndexOf -1, so the whole name comes back; "photo.PNG" gives "PNG".
        // Callers compare the result case-sensitively.
        return fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
    }

    private static double fileSizeKb(File file) {
        if (file == null) return 0;
        // 2048 bytes reports 2.0; a null file reports 0.
        return (double) file.length() / 1024;
    }

    private static String fileSizeText(File file) {
        return fileSizeKb(file) + "  kb";
    }

    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Returns a new bitmap; width and height swap for 90 and 270 degrees.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
}
