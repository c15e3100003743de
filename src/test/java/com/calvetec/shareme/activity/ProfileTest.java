/*
 * Opens the onboarding screen in profile mode through the "fromProfile" extra. A name made only of
 * spaces must be refused with a toast while the screen stays open. After an avatar is chosen and a
 * real name is entered, saving must finish the screen and store the name, the avatar's drawable id
 * and a device name in preferences. A MeListFragment hosted in a bare FragmentActivity must then
 * show the same name and avatar, so what the profile tab shows comes from what was stored.
 */
package com.calvetec.shareme.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.calvetec.shareme.R;
import com.calvetec.shareme.fragment.MeListFragment;
import com.calvetec.shareme.util.AppUtils;
import com.calvetec.shareme.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The profile: OnBoardingActivity saves the name and avatar, the profile tab shows them. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void savesNameAndAvatar_refusesAnEmptyName_profileTabShowsThem() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), OnBoardingActivity.class)
                .putExtra("fromProfile", true);
        OnBoardingActivity profile = Robolectric.buildActivity(OnBoardingActivity.class, intent).setup().get();
        EditText name = profile.findViewById(R.id.etName);
        View save = profile.findViewById(R.id.btnEnterShareKaro);

        // Whitespace alone must be treated like an empty name, which is why the toast is expected
        // and the screen must not finish.
        name.setText("  ");
        save.performClick();
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isFinishing());

        ViewPager avatars = profile.findViewById(R.id.rvAvatars);
        // Runs the posted main-looper work so the pager has built its avatar pages before they are
        // scanned.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < avatars.getChildCount(); i++) {
            ImageView page = (ImageView) avatars.getChildAt(i);
            // The avatar is found by the drawable resource its page was created from, not by child
            // index, so the choice does not depend on which pages the pager has laid out or in
            // what order.
            if (shadowOf(page.getDrawable()).getCreatedFromResId() == R.drawable.ic_myavatar_2) page.performClick();
        }
        name.setText("Asha");
        save.performClick();
        assertTrue(profile.isFinishing());
        // Reads back through the app's own Prefs helper with the keys the save is expected to
        // write. The default preferences also get a device name, which is checked with its
        // expected prefix.
        Prefs prefs = new Prefs(profile);
        assertEquals("Asha", prefs.getString("Key-User-Name"));
        assertEquals(R.drawable.ic_myavatar_2, prefs.getInt("Key-User-Avatar"));
        assertEquals("2Asha", AppUtils.getDefaultPreferences(profile).getString("device_name", ""));

        // A plain FragmentActivity host has nothing from the onboarding screen, so the fragment
        // can only show what was saved. commitNow attaches the fragment at once, so its views
        // exist when they are read on the following lines.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeListFragment()).commitNow();
        assertEquals("Asha", ((TextView) host.findViewById(R.id.device)).getText().toString());
        ImageView avatar = host.findViewById(R.id.ivSelectedAvatar);
        assertEquals(R.drawable.ic_myavatar_2, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }
}
