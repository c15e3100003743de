/*
 * Checks that SharableFiles enqueues the feature notification as unique work named
 * FEATURE_NOTIFICATION, tagged with NotificationWorker's class name. NotificationWorker is then
 * run three times by hand, with parameters built from the scheduled work's id and tags. Each run
 * must succeed and post exactly one notification, whose title starts with the next expected
 * feature and whose tap intent targets that feature's screen.
 */
package com.calvetec.shareme.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.calvetec.shareme.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The feature notification that MainActivity schedules: each run posts the next feature, whose tap opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class NotificationWorkerTest {

    @Test
    public void scheduledWorkerPostsOneFeatureARunWhoseTapOpensItsScreen() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        SharableFiles.Companion.starFeatureWorkManager(app);
        // The future is awaited for at most 10 seconds. An unknown unique name gives an empty
        // list, and get(0) then throws.
        List<WorkInfo> scheduled = WorkManager.getInstance(app).getWorkInfosForUniqueWork("FEATURE_NOTIFICATION").get(10, TimeUnit.SECONDS);
        assertEquals(WorkInfo.State.ENQUEUED, scheduled.get(0).getState());
        assertTrue(scheduled.get(0).getTags().contains(NotificationWorker.class.getName()));

        // The run that WorkManager starts once the period is over.
        WorkerParameters run = new WorkerParameters(scheduled.get(0).getId(), Data.EMPTY, scheduled.get(0).getTags(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Each row pairs a title prefix with the class the tap must open, and the rows are in the
        // order the runs must produce.
        String[][] expected = {
                {"Clone your device", MainActivity.class.getName()},
                {"Send elephant sized files", MainActivity.class.getName()},
                {"Watch & download", "com.calvetec.alldownloader.activity.DownloaderActivity"}};
        for (int i = 0; i < expected.length; i++) {
            // Clearing all notifications first leaves only this run's notification, which is why
            // exactly one is expected.
            manager.cancelAll();
            // A new worker is built each run with the same parameters. The features still advance,
            // so the rotation state lives outside the worker instance.
            assertEquals(ListenableWorker.Result.success(), new NotificationWorker(app, run).doWork());
            List<Notification> posted = shadowOf(manager).getAllNotifications();
            assertEquals(1, posted.size());
            Notification latest = posted.get(0);
            String title = String.valueOf(latest.extras.getCharSequence(Notification.EXTRA_TITLE));
            // Only a prefix is compared, so a longer title still matches, while a title shorter
            // than the expected text is compared whole and fails.
            assertEquals(expected[i][0], title.substring(0, Math.min(title.length(), expected[i][0].length())));
            // The PendingIntent's shadow returns the intent it wraps, and that intent's component
            // names the screen a tap opens.
            assertEquals(expected[i][1], shadowOf(latest.contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }
}
