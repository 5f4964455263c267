/*
 * Drives the recording service through its intent actions. A full start, pause, resume and stop
 * cycle must end in state STOP, with the visit cleared and an .m4a path under Download saved. An
 * organization setting in minutes, together with an advanced looper clock, must stop a recording
 * without a stop action. Two AAC segments must merge into one track.
 */
package com.dalveno.generic.service;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.dalveno.generic.dto.DistributorDTO;
import com.googlecode.mp4parser.MemoryDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.util.PathUtils;
import app.util.PrefsUtils;
import app.util.SessionUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The visit's audio: start, pause, resume and stop by the service's actions, its auto-stop, and the merge of segments. */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordingServiceTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Marks a distributor visit as being recorded; the first test expects it to be cleared
        // once recording stops.
        PathUtils.setRecordingVisit(context, "DISTRIBUTOR", new DistributorDTO());
    }

    private ServiceController<AudioRecordingService> send(ServiceController<AudioRecordingService> service, String action) {
        // Each call delivers one action to the same service instance with start id 1, so actions
        // run in the order they are sent.
        return service.withIntent(new Intent(context, AudioRecordingService.class).setAction(action)).startCommand(0, 1);
    }

    @Test
    public void aRecordingStartedPausedResumedAndStoppedLeavesItsFileForTheVisit() {
        ServiceController<AudioRecordingService> service = Robolectric.buildService(AudioRecordingService.class).create();
        // Creating the service alone already puts up a foreground notification.
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        for (String action : new String[]{"START", "PAUSE", "RESUME", "STOP"}) {
            send(service, action + "_AUDIO_RECORDING_SERVICE");
        }
        assertEquals("STOP", PathUtils.getRecordingState(context));
        assertTrue(PathUtils.getVisitFor(context) == null && shadowOf(service.get()).isStoppedBySelf());
        String path = PrefsUtils.getString(context, "AUDIO_OUTPUT_PATH", null);
        // The path is passed as the failure message, so a wrong value is shown when the check
        // fails.
        assertTrue(path, path != null && path.endsWith(".m4a") && path.contains("Download"));
    }

    @Test
    public void stopsByItselfAfterTheOrganizationsMinutes() {
        // A one-minute limit in the Name and Value shape that saveOrganizationSettings takes.
        Map<String, String> setting = Map.of("Name", "AUTO_START_AUDIO_RECORDING_DURING_VISIT_RECORD_FOR_MINUTES", "Value", "1");
        SessionUtils.saveOrganizationSettings(context, Collections.singletonList(setting));
        ServiceController<AudioRecordingService> service = send(Robolectric.buildService(AudioRecordingService.class).create(), "START_AUDIO_RECORDING_SERVICE");
        assertEquals("CONTINUOUS", PathUtils.getRecordingState(context));
        // Advancing the main looper 61 seconds, one past the one-minute limit, lets the delayed
        // stop run.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("STOP", PathUtils.getRecordingState(context));
    }

    @Test
    public void mergesTheSegmentsOfAPausedRecordingIntoOneTrack() throws Exception {
        List<String> segments = new ArrayList<>();
        for (int frames : new int[]{10, 5}) {
            // AAC-LC, 44.1 kHz, mono ADTS frames of 20 payload bytes each
            ByteBuffer adts = ByteBuffer.allocate(frames * 27);
            // Each frame is a 7-byte header plus 20 zero payload bytes, 27 bytes in all. The
            // buffer is therefore filled exactly: 270 bytes for the first segment and 135 for the
            // second.
            for (int i = 0; i < frames; i++) adts.put(new byte[]{(byte) 0xFF, (byte) 0xF1, 0x50, 0x40, 0x03, 0x7F, (byte) 0xFC}).put(new byte[20]);
            Movie movie = new Movie();
            movie.addTrack(new AACTrackImpl(new MemoryDataSourceImpl(adts.array())));
            File segment = File.createTempFile("segment", ".m4a");
            try (FileOutputStream out = new FileOutputStream(segment)) {
                new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
            }
            segments.add(segment.getPath());
        }
        String merged = File.createTempFile("merged", ".m4a").getPath();
        assertTrue(Robolectric.buildService(AudioRecordingService.class).get().mergeFiles(true, segments, merged));
        List<Track> tracks = MovieCreator.build(merged).getTracks();
        // The merged file must hold one sound track whose 15 samples are the 10 and 5 frames of
        // the two segments. Joining the three values into one string checks them in a single
        // assertion.
        assertEquals("1 soun 15", tracks.size() + " " + tracks.get(0).getHandler() + " " + tracks.get(0).getSamples().size());
    }
}
