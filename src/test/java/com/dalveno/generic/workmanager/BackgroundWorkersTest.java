/*
 * Runs AppUpdateWorker, NoticeWorker, BackgroundPullerWorker and VisitWorker one after another
 * through a freshly initialised WorkManager against the test backend, and checks what each one
 * leaves in local storage. The test starts the backend itself, and tearDown stops it. run enqueues
 * a one-time request and waits until state, which reads that request's WorkInfo, reports
 * SUCCEEDED. The check after each worker relies on that order.
 */
package com.dalveno.generic.workmanager;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import app.util.NoticePrefs;
import app.util.SessionUtils;
import backend.BackendServer;
import support.Backend;

import static org.junit.Assert.assertEquals;

/** The four workers, run by WorkManager against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Started inside the test and stopped in tearDown.
     */
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachWorkerDoesItsWorkWhenRun() throws Exception {
        server = Backend.start();
        Backend.signIn("demo", "demo123");
        // The organization record whose app version the update worker is expected to store
        // locally.
        server.put("organization", JsonParser.parseString(
                "{\"Id\":1,\"AndroidPackageName\":\"com.dalveno.padma\",\"AndroidAppVersion\":\"2.23.0\"}").getAsJsonObject());
        // A notice for NoticeWorker to pick up.
        server.put("noticeBoard", JsonParser.parseString("{\"Title\":\"Holiday\"}").getAsJsonObject());
        // Home enqueues these workers too: a WorkManager made by an earlier test's application
        // is dropped so that this one runs on this test's application.
        for (String instance : new String[]{"sDelegatedInstance", "sDefaultInstance"}) {
            java.lang.reflect.Field field = androidx.work.impl.WorkManagerImpl.class.getDeclaredField(instance);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Initialised after the reset, so getInstance below returns a manager bound to this test's
        // application with a default configuration.
        WorkManager.initialize(context, new Configuration.Builder().build());

        run(AppUpdateWorker.class);
        // The organization must be stored with version 2.23.0 before the next worker runs.
        Backend.await(() -> SessionUtils.getOrganization(context) != null && "2.23.0".equals(SessionUtils.getOrganization(context).getAndroidAppVersion()));
        run(NoticeWorker.class);
        Backend.await(() -> NoticePrefs.hasNewNotice(context));
        run(BackgroundPullerWorker.class);
        // The puller leaves the signed-in user in the session with code U-001.
        assertEquals("U-001", SessionUtils.getUser(context).getUserCode());
        // For VisitWorker, only success is required.
        run(VisitWorker.class);
    }

    /**
     * Builds a one-time request for the worker class, enqueues it and waits on its own id.
     */
    private void run(Class<? extends ListenableWorker> worker) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(worker).build();
        WorkManager.getInstance(context).enqueue(request);
        Backend.await(() -> state(request.getId()) == WorkInfo.State.SUCCEEDED);
    }

    /**
     * Blocks on the WorkInfo future and turns any failure into an AssertionError, which fails the
     * test and keeps checked exceptions out of the await lambda.
     */
    private WorkInfo.State state(UUID id) {
        try {
            return WorkManager.getInstance(context).getWorkInfoById(id).get().getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
