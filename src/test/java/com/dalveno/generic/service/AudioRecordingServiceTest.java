package com.dalveno.generic.service;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.dalveno.generic.dto.DistributorDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.Collections;
import java.util.Map;

import app.util.PathUtils;
import app.util.PrefsUtils;
import app.util.SessionUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The visit's audio: start, pause, resume and stop by the service's actions, and its auto-stop (J182). */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordingServiceTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PathUtils.setRecordingVisit(context, "DISTRIBUTOR", new DistributorDTO());
    }

    private ServiceController<AudioRecordingService> send(ServiceController<AudioRecordingService> service, String action) {
        return service.withIntent(new Intent(context, AudioRecordingService.class).setAction(action)).startCommand(0, 1);
    }

    @Test
    public void aRecordingStartedPausedResumedAndStoppedLeavesItsFileForTheVisit() {
        ServiceController<AudioRecordingService> service = Robolectric.buildService(AudioRecordingService.class).create();
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        for (String action : new String[]{"START", "PAUSE", "RESUME", "STOP"}) {
            send(service, action + "_AUDIO_RECORDING_SERVICE");
        }
        assertEquals("STOP", PathUtils.getRecordingState(context));
        assertTrue(PathUtils.getVisitFor(context) == null && shadowOf(service.get()).isStoppedBySelf());
        String path = PrefsUtils.getString(context, "AUDIO_OUTPUT_PATH", null);
        assertTrue(path, path != null && path.endsWith(".m4a") && path.contains("Download"));
    }

    @Test
    public void stopsByItselfAfterTheOrganizationsMinutes() {
        Map<String, String> setting = Map.of("Name", "AUTO_START_AUDIO_RECORDING_DURING_VISIT_RECORD_FOR_MINUTES", "Value", "1");
        SessionUtils.saveOrganizationSettings(context, Collections.singletonList(setting));
        ServiceController<AudioRecordingService> service = send(Robolectric.buildService(AudioRecordingService.class).create(), "START_AUDIO_RECORDING_SERVICE");
        assertEquals("CONTINUOUS", PathUtils.getRecordingState(context));
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("STOP", PathUtils.getRecordingState(context));
    }
}
