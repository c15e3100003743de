/*
 * Exercises the event log helper on a plain Robolectric activity. With both storage permissions
 * granted, two logEvents calls add numbered entries to a text file in Downloads, and openFile
 * starts a share intent for that file. Without the grant, the helper requests both permissions and
 * the Downloads folder is never created. Assertions read the file from disk, or read the shadow's
 * record of started activities and permission requests.
 */
package com.calvetec.qrscanner.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventUtilsTest {

    @Test
    public void loggedEventsAreWrittenToTheLogFileAndShared() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The grant must come before logging; the second test shows that without it nothing
        // reaches the disk.
        shadowOf(activity).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File downloads = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        // The first test creates Downloads itself, while the second never does, so that test's
        // missing folder comes only from the helper.
        downloads.mkdirs();
        Bundle attributes = new Bundle();
        attributes.putString("shareType", "myPC");

        EventUtils.Companion.logEvents(activity, "MeScreen", "Share_Events_File", attributes);
        // The same event logged again with null attributes is expected to get count 2, no Key
        // lines, and the dashed separator straight after the count.
        EventUtils.Companion.logEvents(activity, "MeScreen", "Share_Events_File", null);
        EventUtils.Companion.openFile(activity, activity);

        // The log's name joins the app_name string with "_EventLog.txt".
        File log = new File(downloads, activity.getString(com.calvetec.qrscanner.R.string.app_name) + "_EventLog.txt");
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.startsWith("----- New Session - "));
        // Worked case: the first call, with shareType=myPC, yields the Event line, "Event Count ->
        // 1" and one "Key shareType : myPC" line.
        assertTrue(text, text.contains("Event       -> Share_Events_File\nEvent Count -> 1\nKey shareType : myPC\n"));
        assertTrue(text, text.contains("Event       -> Share_Events_File\nEvent Count -> 2\n---------\n"));

        // getNextStartedActivity pops the first intent the activity started, which must be
        // openFile's send intent.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream uri's authority is the package name plus ".fileprovider", so the log is
        // shared through that provider.
        assertEquals(activity.getPackageName() + ".fileprovider", uri.getAuthority());
    }

    @Test
    public void withoutStorageAccessItAsksAndWritesNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventUtils.Companion.logEvents(activity, "Home", "Settings_Click", null);
        EventUtils.Companion.openFile(activity, activity);

        // getLastRequestedPermission gives the latest request, and it must hold both storage
        // permissions in this order.
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertFalse(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS).exists());
    }
}
