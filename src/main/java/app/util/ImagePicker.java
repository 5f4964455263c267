package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.logging.Logger;
import app.util.DateUtils;

/*
 * When used from a Fragment, pass the Fragment so that results are delivered to its onActivityResult.
 * Otherwise the given context must be an Activity, which then receives the result.
 * */
public class ImagePicker {

    private static String TAG = "c2.j0";
    private Context context;
    private Fragment fragment;
    private android.graphics.Bitmap bitmap;
    private ImagePickerListener listener;
    /**
     * Camera packages queried one by one on Android 11 and later, in addition to the general
     * query.
     */
    static final String[] cameraPackages = {
            "best.camera",
            "net.sourceforge.opencamera",
            "com.google.android.GoogleCamera",
            "tools.photo.hd.camera",
    };

    public ImagePicker(Context context, Fragment fragment, ImagePickerListener imagePickerListener) { // constructor.
        this.context = context;
        this.fragment = fragment;
        this.listener = imagePickerListener;
    }

    public ImagePicker(Context context, ImagePickerListener imagePickerListener) {
        this.context = context;
        this.listener = imagePickerListener;
    }

    // create a file to save the captured image.
    private File createImageFile() throws IOException {
        // createTempFile inserts a random part between this prefix and ".jpg", so repeated
        // captures don't collide.
        String imageFileName = "Fieldmark_"+DateUtils.getTimestamp();
        // Uses internal storage when external storage isn't mounted.
        File storageDir = isExternalStorageMounted() ? context.getExternalFilesDir(null)
                : context.getFilesDir();

        File imageFile = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        String imageFilePath = imageFile.getAbsolutePath();
        // The path is stored so getImagePath and loadLastImage can find the photo after the camera
        // app returns.
        PathUtils.saveImagePath(context, imageFilePath);
        return imageFile;
    }

    // opens up the device's camera.
    private void dispatchCameraIntent() { //
        // Nothing happens when no app handles the capture intent or the target file can't be
        // created.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        queryCameraActivities();
        if (cameraIntent.resolveActivity(context.getPackageManager()) != null) {
            File imageFile = null;
            // create a file to save the image
            try {
                imageFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            if (imageFile != null) {
                // specify the path where the captured image will be stored.
                Uri photoURI = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(imageFile) :
                        FileProvider.getUriForFile(context, "com.dalveno.padma.provider", imageFile);

                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Request code 901 marks camera results; the receiving onActivityResult must check
                // the same value.
                if (fragment != null) // result will be returned to the Fragment
                    fragment.startActivityForResult(cameraIntent, 901);
                else  // result will be returned to the Activity
                    ((Activity) context).startActivityForResult(cameraIntent, 901);
            }
        }
    }

    public static Bitmap decodeBase64(String input) {
        try {
            // Flag 0 is Base64.DEFAULT. Null or malformed input, and bytes that aren't an image,
            // give null.
            byte[] decodedByte = Base64.decode(input.getBytes(), 0);
            return BitmapFactory
                    .decodeByteArray(
                            decodedByte, 0, decodedByte.length);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * returns the list of {@link android.app.Activity}s that are candidate of capturing camera
     *
     * @return a list of {@link android.app.Activity}s
     */
    private List<ResolveInfo> queryCameraActivities() {
        List<ResolveInfo> result = new ArrayList<>();
        if (context == null) {
            return result;
        }

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(cameraIntent, 0);

        // From Android 11, package visibility can hide camera apps from the general query, so the
        // named packages are added. The same activity may then appear twice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            list.addAll(queryAllCameraActivities());
        }

        return list;
    }

    /**
     * returns list of {@link android.app.Activity}s that are candidate of capturing camera for a particular app
     *
     * @param pkg            package name of the app
     * @param packageManager package manager
     * @return a list of {@link android.app.Activity}s
     */
    private static List<ResolveInfo> queryCameraActivitiesForPackage(String pkg, PackageManager packageManager) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Limits the query to one app, so a package that isn't installed yields an empty list.
        cameraIntent.setPackage(pkg);
        Logger.log("package: " + pkg + ", " + packageManager.queryIntentActivities(cameraIntent, 0).size());
        return packageManager.queryIntentActivities(cameraIntent, 0);
    }

    /**
     * returns list of {@link android.app.Activity}s that are candidate of capturing camera for the camera apps pre-specified in {@link #cameraPackages}
     *
     * @return a list of {@link android.app.Activity}s
     */
    private List<ResolveInfo> queryAllCameraActivities() {
        List<ResolveInfo> result = new ArrayList<>();
        if (context == null) {
            return result;
        }
        PackageManager packageManager = context.getPackageManager();
        for (String cameraPackage : cameraPackages) {
            result.addAll(queryCameraActivitiesForPackage(cameraPackage, packageManager));
        }
        return result;
    }

    private boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Returns a new bitmap; width and height swap for 90 and 270.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    // Opens up the image from gallery.
    public void pickImageFromGallery() { // can be called from activity or from fragment.
        // Request code 902 marks gallery results; the receiving onActivityResult must check the
        // same value.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // redirects here when called from fragment.
        if (fragment != null) {
            fragment.startActivityForResult(galleryIntent, 902);
        }
        // redirects here when called from activity.
        else {
            ((Activity) context).startActivityForResult(galleryIntent, 902);
        }

    }

    public void pickImageWithListener(ImagePickerListener listener) {
        setListener(listener);
        pickImageFromGallery();
    }

    public void startCamera() {
        dispatchCameraIntent();
    }

    public void startCameraWithListener(ImagePickerListener listener) {
        setListener(listener);
        dispatchCameraIntent();
    }

    public android.graphics.Bitmap getBitmap() {
        return bitmap;
    }

    // in case if you are accessing the absolute path of the captured image.
    public String getImagePath() {
        return PathUtils.getImagePath(context);
    }

    /**
     * Loads the image picked from the gallery, scales and rotates it and passes it to the listener.
     *
     * @param data :: from onActivityResult()
     */
    public void handleGalleryResult(Intent data) {
        try {
            // A null intent or null data URI ends in the catch below, and the listener is not
            // called.
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            String mediaPath = "";
            if (selectedImage != null) {
                // The file path comes from the DATA column. With no cursor, mediaPath stays "",
                // decoding fails and the method returns.
                Cursor cursor = context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                if (cursor != null) {
                    try {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        mediaPath = cursor.getString(columnIndex);
                    } finally {
                        cursor.close();
                    }
                }
            } else {
                throw new Exception();
            }

            // print log to human readable path.
            Log.d(TAG, "Image selected: " + mediaPath);
            // The path is saved even if decoding then fails.
            PathUtils.saveImagePath(context, mediaPath);

            // now below to create bitmap and encode to base64 string.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // Decodes at a quarter of each side, which is a sixteenth of the pixels.
            options.inSampleSize = 4;

            bitmap = BitmapFactory.decodeFile(mediaPath, options);
            // After a failed decode, getBitmap also returns null.
            if (bitmap == null) {
                return;
            }

            int targetWidth = 800;
            // Width is forced to 800 with height kept in proportion, so narrower images are
            // upscaled. For example, 1000x333 gives factor 0.8 and 800x266, the cast dropping the
            // fraction.
            double scaleFactor = targetWidth / (double) bitmap.getWidth();
            int targetHeight = (int) (bitmap.getHeight() * scaleFactor);

            Bitmap rotateBmp = null;
            bitmap = android.graphics.Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);

            try {
                // Orientation is applied after scaling, so a 90 or 270 rotation yields an image
                // 800 high. An unreadable tag leaves the image unrotated, and encoding still runs.
                int oi = new ExifInterface(mediaPath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                switch (oi) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotateBmp = rotateBitmap(bitmap, 90);
                        bitmap = rotateBmp;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotateBmp = rotateBitmap(bitmap, 180);
                        bitmap = rotateBmp;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotateBmp = rotateBitmap(bitmap, 270);
                        bitmap = rotateBmp;
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The bitmap handed to the listener and the encoded bytes show the same image, written
            // as JPEG at quality 90.
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();

            if (listener != null) {
                listener.onBitmapReady(bitmap);
                listener.onImageEncoded(Base64.encodeToString(byteArray, Base64.DEFAULT), "JPEG", mediaPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // to Load an image in bitmap to an image view just use:
    // imageView.setImageBitmap(imagePicker.getBitmap());
    public void loadLastImage() {
        if (context == null) {
            return;
        }
        // Reloads the last path saved by a capture or a gallery pick.
        String imagePath = PathUtils.getImagePath(context);
        loadAndEncodeImage(imagePath);
    }

    /**
     * Runs the same decode, scale, rotate and encode steps as handleGalleryResult for a known
     * path. A path that can't be decoded returns early without calling the listener.
     */
    public void loadAndEncodeImage(String imagePath) {
        Log.d(TAG, "ImagePath:  " + imagePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inSampleSize = 4; // arbitrary value. Put as you want.
        bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            return;
        }

        int targetWidth = 800;
        double scaleFactor = targetWidth / (double) bitmap.getWidth();
        int targetHeight = (int) (bitmap.getHeight() * scaleFactor);
        Bitmap rotateBmp = null;
        bitmap = android.graphics.Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);

        try {
            int oi = new ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (oi) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotateBmp = rotateBitmap(bitmap, 90);
                    bitmap = rotateBmp;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotateBmp = rotateBitmap(bitmap, 180);
                    bitmap = rotateBmp;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotateBmp = rotateBitmap(bitmap, 270);
                    bitmap = rotateBmp;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();

        if (listener != null) {
            listener.onBitmapReady(bitmap);
            listener.onImageEncoded(Base64.encodeToString(byteArray, Base64.DEFAULT), "JPEG", imagePath);
        }
    }

    public void setListener(ImagePickerListener listener) {
        this.listener = listener;
    }

}
