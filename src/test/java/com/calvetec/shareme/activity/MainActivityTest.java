/*
 * Starts a LocalBackend, sets ANDROID_ID to device-1, adds an external dir and queues one
 * analytics record in AnalysisDetails. It then launches MainActivity and polls until a userId is
 * stored and the queue is empty. It checks the backend's user for the stored device id, the login
 * flag and the uploaded record's mode, and finally that back adds the fragment tagged Exit.
 */
package com.calvetec.shareme.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.calvetec.backend.LocalBackend;
import com.calvetec.shareme.util.Prefs;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowEnvironment;
import android.provider.Settings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.function.BooleanSupplier;

/** The main screen registers the device and uploads the queued records to the backend. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private LocalBackend backend;

    @Before
    public void startBackend() throws Exception {
        // The home screen's send/receive pulse restarts itself forever: frames run only as the clock is moved.
        ShadowChoreographer.setPaused(true);
        // The backend is stopped in stopBackend after each test.
        backend = LocalBackend.start(0);
        Settings.Secure.putString(ApplicationProvider.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
        ShadowEnvironment.addExternalDir("external");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Polls up to 100 times; each round sleeps 50 ms of real time for network threads and advances
     * the paused main looper 100 ms so posted callbacks and frames run. Worst case is about 5 s of
     * real time and 10 s of looper time before the final assert fails.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void registersTheUserAndUploadsQueuedAnalytics_backOpensTheExitSheet() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        SharedPreferences queue = context.getSharedPreferences("AnalysisDetails", Context.MODE_PRIVATE);
        // The record is queued before MainActivity starts, so the upload after login has something
        // to send.
        queue.edit().putString("1", "{\"sender\":\"u1\",\"receiver\":\"u2\",\"mode\":\"hotspotQrFlow\",\"totalSize\":2048}").apply();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Prefs prefs = new Prefs(context);
        await(() -> !prefs.getString("userId").isEmpty() && queue.getAll().isEmpty());
        // The user the backend keeps for the stored device_id must be the userId the app saved.
        assertEquals(backend.users().get(prefs.getString("device_id")), prefs.getString("userId"));
        assertEquals("true", prefs.getString("isLoggedIn"));
        LocalBackend.Request upload = backend.received().stream()
                .filter(r -> r.path.equals("/analysis/analytics")).findFirst().get();
        assertEquals("hotspotQrFlow", upload.json().getAsJsonArray().get(0).getAsJsonObject().get("mode").getAsString());

        main.onBackPressed();
        // The back press is followed by an idle so the fragment transaction for the exit sheet
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("Exit"));
    }
}
