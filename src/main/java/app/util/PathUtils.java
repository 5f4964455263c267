package app.util;

import android.content.Context;

import java.io.File;

/**
 * Paths the app keeps between screens: the last camera/gallery image (ImagePicker) and the visit's
 * audio recording (written by the audio service through setOutputPath, read and deleted by
 * VisitAddActivity).
 */
public class PathUtils {
    private static final String KEY_IMAGE_PATH = "IMAGE_PATH";
    private static final String KEY_AUDIO_PATH = "AUDIO_OUTPUT_PATH";

    public static void saveImagePath(Context context, String path) {
        PrefsUtils.putString(context, KEY_IMAGE_PATH, path);
    }

    public static String getImagePath(Context context) {
        return PrefsUtils.getString(context, KEY_IMAGE_PATH, null);
    }

    public static void setOutputPath(Context context, String path) {
        PrefsUtils.putString(context, KEY_AUDIO_PATH, path);
    }

    /** The recorded audio file of the current visit, or null if there is none on disk. */
    public static String getAudioPath(Context context) {
        String path = PrefsUtils.getString(context, KEY_AUDIO_PATH, null);
        return path != null && new File(path).isFile() ? path : null;
    }

    public static void deleteAudioFile(Context context) {
        String path = PrefsUtils.getString(context, KEY_AUDIO_PATH, null);
        if (path != null) new File(path).delete();
        PrefsUtils.remove(context, KEY_AUDIO_PATH);
    }
}
