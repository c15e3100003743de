/*
 * Tests that a data message received by the messaging service posts one notification, and that the
 * notification's tap target depends on the payload. The helper first records a main screen and a
 * web screen through checkForNotifications, then hands the message to onMessageReceived and reads
 * back the posted notification. The title comes from the message's "title" data. A "which" value
 * is passed on to the main screen, while a "link" value sends the tap to the web screen with the
 * link as an extra.
 */
package com.calvetec.pushNotifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A received push message is shown; tapping it opens the screen MainActivity recorded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyFirebaseMessagingServiceTest {
    /** Stands for MainActivity and WebActivity, which checkForNotifications records. */
    public static class MainScreen extends Activity {
    }

    /**
     * An empty activity, so the tap intent's component can be compared by class name.
     */
    public static class WebScreen extends Activity {
    }

    /**
     * Called once per test, and Robolectric resets the notification manager between tests, so
     * exactly one notification is expected.
     */
    private Intent receive(RemoteMessage message) {
        Activity main = Robolectric.buildActivity(MainScreen.class).setup().get();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The screens are recorded before the message arrives, because the notification's tap
        // target is taken from what was recorded.
        service.checkForNotifications(main, main.getIntent(), WebScreen.class, MainScreen.class, "");
        service.onMessageReceived(message);
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New videos", notification.extras.getString(NotificationCompat.EXTRA_TITLE));
        // The pending intent's saved intent is what a tap would start, so the tests can check its
        // target and extras without tapping.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void messageOpensMainActivityWithWhich() {
        Intent opened = receive(new RemoteMessage.Builder("topic").addData("title", "New videos")
                .addData("body", "Watch now").addData("which", "L").build());
        assertEquals(MainScreen.class.getName(), opened.getComponent().getClassName());
        assertEquals("L", opened.getStringExtra("which"));
    }

    @Test
    public void messageWithLinkOpensWebScreen() {
        Intent opened = receive(new RemoteMessage.Builder("topic").addData("title", "New videos")
                .addData("link", "https://portal.example/new").build());
        assertEquals(WebScreen.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://portal.example/new", opened.getStringExtra("link"));
    }
}
