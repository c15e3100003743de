/*
 * Hosts HomeFragment in a bare FragmentActivity and checks it through its views. The bottom tabs
 * move the pager, Send, Receive and the clone choice start their activities, the rating card
 * stores a rating, and the invite buttons build share intents. Setup grants full storage access,
 * maps the app's uid to its package and stores an open count of 1 before the fragment is added,
 * and the rating test relies on that stored count. With the choreographer paused, animation frames
 * advance only when the looper clock is moved with idleFor.
 */
package com.calvetec.shareme.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.calvetec.shareme.R;
import com.calvetec.shareme.activity.AllContentShareActivity;
import com.calvetec.shareme.activity.ConnectionActivity;
import com.calvetec.shareme.activity.SelectFilesActivity;
import com.calvetec.shareme.util.AppUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen: its tabs, Send and Receive, the phone-clone choice, the rating card and the invites. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    ActivityController<FragmentActivity> controller;
    FragmentActivity host;
    SharedPreferences prefs;

    @Before
    public void openHome() {
        // The home screen's send/receive pulse restarts itself forever: frames run only as the clock is moved.
        ShadowChoreographer.setPaused(true);
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("external");
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // Makes getPackagesForUid for the app's own uid return its package name.
        shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
        prefs = AppUtils.getDefaultPreferences(app);
        prefs.edit().putInt("open_count", 1).apply();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = controller.get();
        // commitNow adds the fragment synchronously, so its views can be found through host right
        // away. The 100 ms idle then runs posted work and the first frames.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    @Test
    public void tabsSwitchPagesAndSendReceiveCloneOpenTheirScreens() {
        BottomNavigationView tabs = host.findViewById(R.id.layout_home_bottom_navigation_view);
        ViewPager2 pages = host.findViewById(R.id.layout_home_view_pager);
        tabs.setSelectedItemId(R.id.files);
        // The tabs map to pager pages 0, 1 and 2: home, files and profile.
        assertEquals(1, pages.getCurrentItem());
        tabs.setSelectedItemId(R.id.profile);
        assertEquals(2, pages.getCurrentItem());
        tabs.setSelectedItemId(R.id.homeScreen);
        assertEquals(0, pages.getCurrentItem());

        // tap clicks and then takes the next started intent, so each call consumes one activity
        // start.
        Intent send = tap(R.id.sendLayoutButton);
        assertEquals(SelectFilesActivity.class.getName(), send.getComponent().getClassName());
        assertTrue(prefs.getBoolean("isSender", false));
        Intent receive = tap(R.id.receiveLayoutButton);
        assertEquals(ConnectionActivity.class.getName(), receive.getComponent().getClassName());
        // Send records the sender role in preferences. Receive instead passes it as an extra, set
        // to false.
        assertFalse(receive.getBooleanExtra("isSender", true));

        host.findViewById(R.id.btnCloneDevice).performClick();
        // The clone button opens a bottom sheet dialog, and its old-phone choice starts the clone
        // activity.
        BottomSheetDialog which = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        which.findViewById(R.id.llOldPhone).performClick();
        Intent clone = shadowOf(host).getNextStartedActivity();
        assertEquals(AllContentShareActivity.class.getName(), clone.getComponent().getClassName());
    }

    @Test
    public void ratingCardFromTheSecondOpeningAndInvites() {
        View card = host.findViewById(R.id.ratingLayout);
        assertEquals(View.VISIBLE, card.getVisibility());
        // HomeFragment has a star row of its own: these are the home page's.
        card.findViewById(R.id.star4).performClick();
        card.findViewById(R.id.rateUs).performClick();
        assertEquals(View.GONE, card.getVisibility());
        assertEquals("Thanks for giving your feedback! :)", ShadowToast.getTextOfLatestToast());
        assertEquals(46, prefs.getInt("RATED_FOR_VERSION", 0));

        // The share intent is read from the EXTRA_INTENT extra of the intent the invite button
        // started.
        Intent invite = tap(R.id.ivInvite).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=share.filetransfer.app"));
        assertEquals("com.whatsapp", tap(R.id.ivWhatsappInvite).getPackage());
    }

    @Test
    public void aRebuiltViewHasThreePagesAndTheClosedScreenStopsItsPulse() {
        View pulse = host.findViewById(R.id.send_pulse);
        Fragment home = host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Detaching and attaching destroys and recreates the fragment's view, so the pager and its
        // adapter are built again. The count checks that the rebuilt adapter still has exactly
        // three pages.
        host.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        assertEquals(3, ((ViewPager2) host.findViewById(R.id.layout_home_view_pager)).getAdapter().getItemCount());

        controller.pause().stop().destroy();
        // one pulse and its pause take 2.1 s; once the last one has ended the view stays still
        for (int i = 0; i < 55; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (i >= 30) assertEquals(1.2f, pulse.getScaleX(), 0.001f);
        }
    }

    /**
     * Each call takes the oldest activity start that has not been read yet, so taps must be
     * checked in the order they were made.
     */
    Intent tap(int id) {
        host.findViewById(id).performClick();
        return shadowOf(host).getNextStartedActivity();
    }
}
