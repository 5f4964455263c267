package app.util;

import android.content.Context;

import com.dalveno.generic.dto.ApproveDTO;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.google.gson.Gson;

import java.io.File;

import model.ProcessState;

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

    private static final String KEY_RECORDING_STATE = "AUDIO_RECORDING_STATE";
    private static final String KEY_VISIT_FOR = "AUDIO_RECORDING_VISIT_FOR";
    private static final String KEY_VISIT_DTO = "AUDIO_RECORDING_VISIT_DTO";

    /**
     * The visit a recording belongs to (the visit screen, before it starts AudioRecordingService):
     * whom it is for (VisitFor name) and the customer or distributor, which the service's
     * notification opens.
     */
    public static void setRecordingVisit(Context context, String visitFor, ApproveDTO dto) {
        PrefsUtils.putString(context, KEY_VISIT_FOR, visitFor);
        PrefsUtils.putString(context, KEY_VISIT_DTO, dto == null ? null : new Gson().toJson(dto));
        setRecordingState(context, ProcessState.CONTINUOUS.name());
    }

    public static String getVisitFor(Context context) {
        return PrefsUtils.getString(context, KEY_VISIT_FOR, null);
    }

    public static ApproveDTO getCustomerDto(Context context) {
        return new Gson().fromJson(PrefsUtils.getString(context, KEY_VISIT_DTO, null), CustomerDTO.class);
    }

    public static ApproveDTO getDistributorDto(Context context) {
        return new Gson().fromJson(PrefsUtils.getString(context, KEY_VISIT_DTO, null), DistributorDTO.class);
    }

    /** A ProcessState name; NOT_STARTED when no recording was set up. */
    public static String getRecordingState(Context context) {
        return PrefsUtils.getString(context, KEY_RECORDING_STATE, ProcessState.NOT_STARTED.name());
    }

    public static void setRecordingState(Context context, String state) {
        PrefsUtils.putString(context, KEY_RECORDING_STATE, state);
    }

    /** The recording is over: its visit is dropped; the state and the output path stay for the visit screen. */
    public static void clearRecordingState(Context context) {
        PrefsUtils.remove(context, KEY_VISIT_FOR);
        PrefsUtils.remove(context, KEY_VISIT_DTO);
    }

    /** The one-time cleanup of offline visits on the first dashboard has run. */
    public static boolean isSyncDone(Context context) {
        return Boolean.parseBoolean(PrefsUtils.getString(context, "sync_done", "false"));
    }

    public static void setSyncDone(Context context, boolean done) {
        PrefsUtils.putString(context, "sync_done", String.valueOf(done));
    }
}
