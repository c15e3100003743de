/*
 * Drives the notification settings screen under Robolectric. Each click on the files switch flips
 * a boolean in the "MyPrefsFile" preferences and sends FileObserverService an intent whose action
 * is a stop or start of the foreground service. The test reads those intents in order from the
 * shadow application's queue of started services. After the files switch is back on, turning the
 * other switch off must leave that queue empty.
 */
package com.calvetec.shareme.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.test.core.app.ApplicationProvider;

import com.calvetec.shareme.R;
import com.calvetec.utils.fileexplorerutil.service.FileObserverService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The notification switches store their state and stop or start the file observer. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest {

    @Test
    public void switchesStoreTheirStateAndStopOrStartTheObserver() {
        Application app = ApplicationProvider.getApplicationContext();
        // setup() takes the activity through create, start and resume, so its switches exist and
        // their click listeners are attached before the first click.
        NotificationSettings settings = Robolectric.buildActivity(NotificationSettings.class).setup().get();
        SharedPreferences prefs = app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

        settings.findViewById(R.id.switchFiles).performClick();
        // Each read uses the default opposite to the expected value, so a key that was never
        // written fails the assertion instead of passing by default.
        assertFalse(prefs.getBoolean("isFileNotificationOn", true));
        // getNextStartedService removes the intent it returns, so the read after the second click
        // sees only the intent that click sent.
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(FileObserverService.class.getName(), stop.getComponent().getClassName());
        assertEquals("STOPFOREGROUND", stop.getAction());

        settings.findViewById(R.id.switchFiles).performClick();
        assertTrue(prefs.getBoolean("isFileNotificationOn", false));
        assertEquals("STARTFOREGROUND", shadowOf(app).getNextStartedService().getAction());

        // WhatsApp off stops the observer only while the files switch is off too.
        settings.findViewById(R.id.switchWhatsApp).performClick();
        assertFalse(prefs.getBoolean("isWhatsAppNotificationOn", true));
        // Null means the queue is empty: the start intent was already taken off it, and this click
        // started nothing.
        assertEquals(null, shadowOf(app).getNextStartedService());
    }
}
