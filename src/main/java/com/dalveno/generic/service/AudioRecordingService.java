/*
 * Foreground service that records microphone audio to .m4a files named by epoch seconds in the
 * public Downloads folder, driven by intent actions to start, pause, resume and stop. When it is
 * created, it posts a notification that reopens the customer or distributor details screen for the
 * current visit, and it arms an optional auto-stop timer whose length comes from preferences.
 * Below API 24, where MediaRecorder cannot pause, a pause ends the current file and a resume
 * starts a new one; on stop these segments are merged with mp4parser. Stopping saves the final
 * path and a STOP state through PathUtils, then the service stops itself.
 */
package com.dalveno.generic.service;

import android.Manifest;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.util.PathUtils;
import app.util.PreferenceUtil;
import app.util.ValueUtils;

import com.dalveno.generic.dto.ApproveDTO;
import com.dalveno.generic.ui.customer.CustomerDetailsActivity;
import com.dalveno.generic.ui.distributor.DistributorDetailsActivity;
import com.dalveno.padma.R;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.util.TextFormatter;
import app.util.StringUtils;

import model.AppSetting;
import model.ProcessState;
import model.VisitFor;

public class AudioRecordingService extends Service {

    private static final String logTag = AudioRecordingService.class.getSimpleName();

    /**
     * Non-null only while a recorder has been created and not yet released, so pause, resume and
     * stop check it before touching the recorder.
     */
    private MediaRecorder mediaRecorder;
    /**
     * Path of the newest segment, and the path reported on stop unless a merge produced a combined
     * file.
     */
    private String outputPath;
    /**
     * Set only by combineSegments and reported instead of outputPath only when the merge
     * succeeded.
     */
    private String combinedOutputPath;
    /**
     * Finished segment files in recording order, which mergeFiles keeps when it appends tracks;
     * its size also supplies the suffix for new file names.
     */
    private final List<String> segmentPaths = new ArrayList<>();
    // Below API 24 pause is done by stopping and starting new segments that are merged on stop
    private boolean mergeOnStop;
    private CountDownTimer autoStopTimer;

    /**
     * Calling this again once the recorder is gone does nothing, so failure paths and stop can
     * both call it.
     */
    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    private void combineSegments() {
        // Epoch seconds 123456 give the name "123456_combined.m4a", which is kept apart from the
        // segment names.
        String stringDate = Long.toString((System.currentTimeMillis() / 1000L)) + "_combined.m4a";
        combinedOutputPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + stringDate;
        if (!mergeFiles(true, segmentPaths, combinedOutputPath)) {
            // Without a combined file, the segments stay on disk and the last one is reported.
            segmentPaths.clear();
        }
    }

    private String newOutputPath() {
        // The first segment at second 123456 is "123456.m4a"; after one pause the list holds one
        // path, so a resume at second 123460 writes "123460_1.m4a". The suffix keeps names apart
        // when a pause and a resume fall in the same second.
        String stringDate = Long.toString((System.currentTimeMillis() / 1000L))
                + (segmentPaths.isEmpty() ? "" : "_" + segmentPaths.size()) + ".m4a";
        return Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + stringDate;
    }

    private void clearSegments() {
        // Once merged, the segments are no longer needed: only the combined file stays.
        if (segmentPaths.size() > 1) {
            for (String path : segmentPaths) {
                new File(path).delete();
            }
        }
        segmentPaths.clear();
    }

    @Override
    public void onCreate() {
        // onCreate runs once per service instance, before the first onStartCommand, so the
        // notification and timer are in place before recording starts.
        super.onCreate();
        Log.d(logTag, "onCreate()");

        showRecordingNotification();
        scheduleAutoStop();
    }

    private void showRecordingNotification() {
        Intent intent = null;

        String visitFor = PathUtils.getVisitFor(this);
        if (StringUtils.isEqual(visitFor, VisitFor.VISIT_FOR_CUSTOMER.getName())) {
            ApproveDTO dto = PathUtils.getCustomerDto(this);
            intent = new Intent(this, CustomerDetailsActivity.class);
            intent.putExtra("CUSTOMER_DETAILS_KEY", dto);
        } else if (StringUtils.isEqual(visitFor, VisitFor.VISIT_FOR_DISTRIBUTOR.getName())) {
            ApproveDTO dto = PathUtils.getDistributorDto(this);
            intent = new Intent(this, DistributorDetailsActivity.class);
            intent.putExtra("DISTRIBUTOR_DETAILS_KEY", dto);
        }

        // The notification and the startForeground call happen only for a customer or distributor
        // visit; for any other value the service runs without a foreground notification.
        if (intent != null) {
            // Opening the notification clears the existing task and starts the details screen
            // fresh with the visit DTO as an extra.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    this, 0, intent,
                    android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S
                            ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                            : PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "BACKGROUND_PULLER")
                    .setContentTitle("Recording....")
                    .setContentText("Audio recording in Background")
                    .setSmallIcon(R.drawable.ic_recording_stop)
                    .setColor(getResources().getColor(R.color.colorRed))
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(true);
            ValueUtils.createNotificationChannel(this);
            startForeground(2, mBuilder.build());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (StringUtils.isEqual(intent.getAction(), "START_AUDIO_RECORDING_SERVICE")) {
                // The choice between pausing the recorder and cutting segments is fixed here, so
                // only a start action sets it.
                mergeOnStop = android.os.Build.VERSION.SDK_INT < 24;
                startRecording();
                return Service.START_STICKY;
            } else if (StringUtils.isEqual(intent.getAction(), "STOP_AUDIO_RECORDING_SERVICE")) {
                stopRecording();
                // NOT_STICKY keeps the system from recreating the service after stopRecording has
                // stopped it.
                return Service.START_NOT_STICKY;
            } else if (StringUtils.isEqual(intent.getAction(), "PAUSE_AUDIO_RECORDING_SERVICE")) {
                if (mediaRecorder != null) {
                    if (android.os.Build.VERSION.SDK_INT >= 24) {
                        mediaRecorder.pause();
                    } else {
                        // Ending the file here closes the segment; the recorder is then released
                        // and left null, so a later stop skips MediaRecorder.stop and only merges.
                        mediaRecorder.stop();
                        segmentPaths.add(outputPath);
                        releaseRecorder();
                    }
                }
                return Service.START_STICKY;
            } else if (StringUtils.isEqual(intent.getAction(), "RESUME_AUDIO_RECORDING_SERVICE")) {
                if (android.os.Build.VERSION.SDK_INT >= 24) {
                    if (mediaRecorder != null) {
                        mediaRecorder.resume();
                    }
                } else {
                    // Below API 24 a resume begins a new recorder writing to a fresh segment path
                    // from newOutputPath.
                    startRecording();
                }
            }
        }
        // A sticky restart by the system delivers a null intent, which reaches this line without
        // starting anything.
        return Service.START_STICKY;
    }

    private void startRecording() {

        // Without both permissions nothing is recorded and mediaRecorder stays null, so later
        // pause and stop calls skip the recorder.
        if (hasRecordingPermissions()) {
            mediaRecorder = new MediaRecorder();
            // MediaRecorder needs the source, then the output format, then the encoder and file to
            // be set before prepare().
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            outputPath = newOutputPath();
            mediaRecorder.setOutputFile(outputPath);

            try {
                mediaRecorder.prepare();
                mediaRecorder.start();
            } catch (IOException e) {
                TextFormatter.showToast(this, "Exception : " + e.getMessage());
                // On a failed prepare the recorder is released so no half-set-up instance is left
                // for pause or stop.
                releaseRecorder();
                Log.e("TAG", "prepare() failed");
            }
        }
    }

    private void scheduleAutoStop() {
        long minutes = PreferenceUtil.getLong(this,
                AppSetting.AUTO_START_AUDIO_RECORDING_DURING_VISIT_RECORD_FOR_MINUTES);
        // A setting of 0 minutes turns the auto-stop off.
        if (minutes == 0L) {
            return;
        }
        if (autoStopTimer != null) {
            autoStopTimer.cancel();
        }
        // For example, 5 minutes gives 5 × 60 × 1000 = 300000 ms; the one-second ticks do nothing.
        autoStopTimer = new CountDownTimer(minutes * 60L * 1000L, 1000L) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                cancel();
                stopRecording();
                autoStopTimer = null;
            }
        }.start();
    }

    private void stopRecording() {
        if (mediaRecorder != null) {
            // Recorder first, so the last segment file is closed before any merge reads it.
            mediaRecorder.stop();
            releaseRecorder();
        }

        if (mergeOnStop) {
            // A paused recording already added its last segment
            if (!segmentPaths.contains(outputPath)) {
                // Pause, resume and then stop gives [p0] plus the running p1, two files to merge;
                // a stop while paused finds p0 already listed and leaves a single file.
                segmentPaths.add(outputPath);
            }
            // One segment needs no merge and is reported as it is.
            if (segmentPaths.size() > 1) {
                combineSegments();
            }
        }

        // saveRecordingState reads segmentPaths and combinedOutputPath, so it must run before
        // clearSegments empties the list.
        saveRecordingState();
        stopForeground(true);
        PathUtils.clearRecordingState(this);
        clearSegments();
        stopSelf();
    }

    public boolean hasRecordingPermissions() {

        int writePermission = ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int recordPermission = ContextCompat.checkSelfPermission(
                this, Manifest.permission.RECORD_AUDIO);

        // Both the storage write and the microphone permission must be granted.
        return writePermission == PackageManager.PERMISSION_GRANTED &&
                recordPermission == PackageManager.PERMISSION_GRANTED;
    }

    public boolean mergeFiles(boolean isAudio, List<String> inputPaths, String outputPath) {
        try {
            // "soun" and "vide" are the MP4 handler types of audio and video tracks, so only
            // tracks of the wanted kind from each input are kept.
            String handlerType = isAudio ? "soun" : "vide";

            List<Movie> mediaFiles = new ArrayList<>();
            for (String inputPath : inputPaths) {
                mediaFiles.add(MovieCreator.build(inputPath));
            }

            List<Track> audioTracks = new LinkedList<>();
            for (Movie m : mediaFiles) {
                for (Track t : m.getTracks()) {
                    if (t.getHandler().equals(handlerType)) {
                        audioTracks.add(t);
                    }
                }
            }

            Movie outputMovie = new Movie();
            if (!audioTracks.isEmpty()) {
                // AppendTrack joins the kept tracks end to end in input order. With no matching
                // track, an empty movie is still written and true is returned.
                outputMovie.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
            }

            Container movieContainer = new DefaultMp4Builder().build(outputMovie);
            FileChannel fc = new RandomAccessFile(String.format(outputPath), "rw").getChannel();
            movieContainer.writeContainer(fc);
            fc.close();
            return true;
        } catch (IOException e) {
            Log.d("asdError", "Error merging media files. exception: " + e.getMessage());
            return false;
        }
    }

    public void saveRecordingState() {
        // With a stored NOT_STARTED state, neither the state nor a path is saved.
        if (StringUtils.isEqual(PathUtils.getRecordingState(this), ProcessState.NOT_STARTED.name())) {
            return;
        }

        PathUtils.setRecordingState(this, ProcessState.STOP.name());
        // A size above 1 here means the merge succeeded, because a failed merge empties the list
        // and combineSegments only runs for more than one segment.
        PathUtils.setOutputPath(this, (mergeOnStop && segmentPaths.size() > 1) ? combinedOutputPath : outputPath);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Log.d(logTag, "onDestroy()");
        // Cancelling here keeps the timer's onFinish from calling stopRecording after the service
        // is destroyed.
        if (autoStopTimer != null) {
            autoStopTimer.cancel();
            autoStopTimer = null;
        }
        super.onDestroy();
    }
}
