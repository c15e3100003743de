/*
 * Runs the update SDK's check with the app's version code 46 against a latest version code and a
 * priority, both set as system properties under InAppUpdateService's keys. Each check collects the
 * update types the SDK reports through its callback. A missing or equal latest version reports
 * nothing and leaves the update label hidden. A newer one reports a single soft or hard update,
 * depending on priority, and shows the label.
 */
package com.calvetec.appupdatemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.vending.InAppUpdateService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** MainActivity's update check (versionCode 46) against what the store reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VersionControlSdkTest {
    /**
     * System properties outlive a test, so they are cleared after each one; a value set by one
     * test would otherwise reach the next.
     */
    @After
    public void clearStore() {
        System.clearProperty(InAppUpdateService.LATEST_VERSION_CODE);
        System.clearProperty(InAppUpdateService.UPDATE_PRIORITY);
    }

    private List<VersionControlConstants.UpdateType> check(String latest, String priority, TextView tvUpdate) {
        // A null argument leaves the property unset, which models a store that reports nothing.
        if (latest != null) System.setProperty(InAppUpdateService.LATEST_VERSION_CODE, latest);
        if (priority != null) System.setProperty(InAppUpdateService.UPDATE_PRIORITY, priority);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<VersionControlConstants.UpdateType> told = new ArrayList<>();
        VersionControlSdk.INSTANCE.initializeSdk(activity, tvUpdate, 46, told::add);
        // Idling the main looper runs whatever the SDK posted, so the list is complete when it is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return told;
    }

    @Test
    public void noNewerVersionTellsNothing() {
        TextView tvUpdate = new TextView(Robolectric.buildActivity(Activity.class).get());
        tvUpdate.setVisibility(View.GONE);
        assertTrue(check(null, null, tvUpdate).isEmpty());
        // Version 46 equals the app's own, so it is not newer and nothing is reported, even at
        // priority 5.
        assertTrue(check("46", "5", tvUpdate).isEmpty());
        assertEquals(View.GONE, tvUpdate.getVisibility());
    }

    @Test
    public void newerVersionIsASoftOrHardUpdate() {
        TextView tvUpdate = new TextView(Robolectric.buildActivity(Activity.class).get());
        tvUpdate.setVisibility(View.GONE);
        assertEquals(List.of(VersionControlConstants.UpdateType.SOFT_UPDATE), check("47", "1", tvUpdate));
        assertEquals(View.VISIBLE, tvUpdate.getVisibility());
        // Priority 1 gives a soft update and priority 5 a hard one; the tests show no value
        // between the two.
        assertEquals(List.of(VersionControlConstants.UpdateType.HARD_UPDATE), check("50", "5", tvUpdate));
    }
}
