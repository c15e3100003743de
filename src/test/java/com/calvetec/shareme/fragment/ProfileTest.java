/*
 * Checks the profile tab under Robolectric by seeding a user name and avatar through Prefs,
 * hosting MeListFragment in a bare FragmentActivity, and reading back the header views and the row
 * list. Each row is then clicked through tap, which returns the intent that click started, so the
 * assertions check where rows 0 to 6 lead and what extras they carry. Row 6 also changes the
 * SharableFiles selection, which the last assertion reads.
 */
package com.calvetec.shareme.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.calvetec.shareme.R;
import com.calvetec.shareme.activity.ConnectionActivity;
import com.calvetec.shareme.activity.HistoryActivity;
import com.calvetec.shareme.activity.NotificationSettings;
import com.calvetec.shareme.activity.WebActivity;
import com.calvetec.shareme.util.Prefs;
import com.calvetec.shareme.util.SharableFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The profile tab: the user's name and avatar, and the rows that open their screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProfileTest {

    @Test
    public void showsTheUserAndRowsOpenTheirScreens() {
        // The name and avatar are stored before the fragment is added, so they are already in
        // place when its views are built.
        Prefs prefs = new Prefs(ApplicationProvider.getApplicationContext());
        prefs.setString("Key-User-Name", "Asha");
        prefs.setInt("Key-User-Avatar", R.drawable.ic_myavatar_3);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MeListFragment profile = new MeListFragment();
        // commitNow attaches the fragment synchronously. Idling the main looper then runs posted
        // work such as the list's layout, without which findViewHolderForAdapterPosition can
        // return null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, profile).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Asha", ((TextView) host.findViewById(R.id.device)).getText().toString());
        // The drawable's shadow records the resource id it came from, so the avatar is compared by
        // id rather than by pixels.
        assertEquals(R.drawable.ic_myavatar_3, shadowOf(((ImageView) host.findViewById(R.id.ivSelectedAvatar))
                .getDrawable()).getCreatedFromResId());
        RecyclerView rows = host.findViewById(R.id.me_recycler);
        // Eight rows exist, but only positions 0 to 6 are clicked below.
        assertEquals(8, rows.getAdapter().getItemCount());

        assertEquals(HistoryActivity.class.getName(), tap(host, rows, 0).getComponent().getClassName());
        assertEquals(NotificationSettings.class.getName(), tap(host, rows, 1).getComponent().getClassName());
        Intent about = tap(host, rows, 2);
        assertEquals(WebActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(host.getString(R.string.about_url), about.getStringExtra("link"));
        assertEquals(host.getString(R.string.privacy_url), tap(host, rows, 3).getStringExtra("link"));
        // Row 4 starts an intent carrying a market URI as its data rather than a component.
        assertEquals("market://details?id=share.filetransfer.app", tap(host, rows, 4).getDataString());
        // Row 5's started intent wraps the share intent under EXTRA_INTENT, and the inner intent's
        // text must end with the store link.
        Intent share = tap(host, rows, 5).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("play.google.com/store/apps/details?id=share.filetransfer.app"));
        Intent sendApp = tap(host, rows, 6);
        assertEquals(ConnectionActivity.class.getName(), sendApp.getComponent().getClassName());
        assertEquals("File Transfer.apk", SharableFiles.Companion.getSelectedSharableFiles().get(0).fileName);
    }

    /**
     * Clicks the holder at the given position and returns the next intent the host's shadow
     * recorded, or null if none. Each call consumes that intent, so successive taps each see their
     * own row's intent.
     */
    static Intent tap(FragmentActivity host, RecyclerView rows, int row) {
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        return shadowOf(host).getNextStartedActivity();
    }
}
