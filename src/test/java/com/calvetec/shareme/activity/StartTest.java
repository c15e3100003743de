/*
 * Follows the first launch from the splash to the terms screen. Clicking continue there saves
 * showTermsPopup and, after a delay, starts MainActivity, whose fragment container must hold
 * HomeFragment. A second splash built in the same test must go straight to MainActivity, because
 * the flag stays in the default preferences. Animation frames are paused, and two threshold values
 * are written before any activity is built.
 */
package com.calvetec.shareme.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.calvetec.shareme.R;
import com.calvetec.shareme.fragment.HomeFragment;
import com.calvetec.shareme.util.AppUtils;

import org.junit.Before;
import org.robolectric.shadows.ShadowEnvironment;
import android.provider.Settings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** The start: splash, the terms on first run, then the main screen with the home page. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void shortSplash() {
        // The home screen's send/receive pulse restarts itself forever: frames run only as the clock is moved.
        ShadowChoreographer.setPaused(true);
        // Written before any activity is built, so the splash finds these values when it reads its
        // settings.
        AppUtils.getDefaultPreferences(ApplicationProvider.getApplicationContext()).edit()
                .putLong("totalThreshold", 1000).putLong("interstitialThreshold", 500).apply();
        ShadowEnvironment.addExternalDir("external");
    }

    /** Lets the splash countdown (a thread of real seconds) end, then runs what it posted. */
    private Intent nextAfterSplash(Activity splash) throws InterruptedException {
        // Up to 40 rounds of 100 ms, about 4 s of real time in all. The real sleep lets the splash
        // thread count down, and the looper clock then moves by the same amount so whatever the
        // thread posted gets run.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // peek leaves the intent in place, so an empty check costs nothing. Once something has
            // started, get takes it off the queue.
            Intent next = shadowOf(splash).peekNextStartedActivity();
            if (next != null) return shadowOf(splash).getNextStartedActivity();
        }
        throw new AssertionError("the splash started nothing");
    }

    @Test
    public void firstStartShowsTermsThenMain_secondGoesStraightToMain() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextAfterSplash(splash);
        assertEquals(SplashOnBoardingActivity.class.getName(), next.getComponent().getClassName());

        Activity terms = Robolectric.buildActivity(SplashOnBoardingActivity.class, next).setup().get();
        terms.findViewById(R.id.tvContinue).performClick();
        assertTrue(AppUtils.getDefaultPreferences(terms).getBoolean("showTermsPopup", false));
        // The start of MainActivity is delayed, and 600 ms of looper time must be enough for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent main = shadowOf(terms).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        FragmentActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof HomeFragment);

        // Built in the same test, this splash sees the flag the terms screen saved and must skip
        // the terms.
        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextAfterSplash(again).getComponent().getClassName());
    }
}
