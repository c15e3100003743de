/*
 * Writes transfers straight into the "transferObjects" and "transferDetails" preference files as
 * Gson JSON keyed by group id. It then opens ReceiveHistoryActivity, whose five tabs are
 * ViewPager2 pages of fragments, and HistoryActivity, which lists transfer sessions. The visible
 * text of a view tree is flattened into one '|'-separated string and searched. One test stores a
 * received group and a sent group three days apart and checks each tab, the session order and the
 * date labels. The other test stores nothing and expects every empty view to be shown.
 */
package com.calvetec.shareme.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.calvetec.shareme.R;
import com.calvetec.shareme.model.PreloadedGroup;
import com.calvetec.shareme.object.TransferObject;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** History: the files received and sent, by type and by date; an empty history shows the empty view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w411dp-h891dp")
public class TransferHistoryTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    /** Stores one transfer as the transfer screens do: its group and its files. */
    private void store(long groupId, long date, String other, boolean isSender, String[][] files) {
        // The position in the list becomes each object's id within the group.
        List<TransferObject> objects = new ArrayList<>();
        for (String[] f : files) {
            // The URI is a made-up Download path, the declared size is always 1000, and the
            // direction follows isSender.
            TransferObject object = new TransferObject(objects.size(), groupId, f[0], Uri.parse("file:///sdcard/Download/" + f[0]).toString(),
                    f[1], 1000, isSender ? TransferObject.Type.OUTGOING : TransferObject.Type.INCOMING);
            object.fileName = f[0];
            // The third column is the bytes actually moved. The song's 400 of 1000 makes it a
            // partial transfer, which the music tab must not list.
            object.sentSize = Long.parseLong(f[2]);
            objects.add(object);
        }
        PreloadedGroup group = new PreloadedGroup();
        group.groupId = groupId;
        group.dateCreated = date;
        group.other = other;
        group.isSender = isSender;
        group.totalCount = files.length;
        // commit() writes synchronously, so the data is stored before the activities are built and
        // read it.
        app.getSharedPreferences("transferObjects", Context.MODE_PRIVATE).edit().putString("" + groupId, new Gson().toJson(objects)).commit();
        app.getSharedPreferences("transferDetails", Context.MODE_PRIVATE).edit().putString("" + groupId, new Gson().toJson(group)).commit();
    }

    /**
     * A depth-first walk that collects text from visible views only, so children of a hidden group
     * are skipped. Each text ends in '|', which lets the contains checks match whole entries such
     * as "photo.jpg|".
     */
    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) all.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /**
     * The page is switched without animation, and the main looper is run so the page's fragment
     * exists. "f" + position is the tag FragmentStateAdapter gives its fragments under the default
     * item ids.
     */
    private static View page(ReceiveHistoryActivity activity, int position) {
        ((ViewPager2) activity.findViewById(R.id.vpHistory)).setCurrentItem(position, false);
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentByTag("f" + position).requireView();
    }

    @Test
    public void receivedAndSentFilesAreListedByTypeAndDate() {
        // earlier lies 3 × 24 × 3,600,000 = 259,200,000 ms before now.
        long now = System.currentTimeMillis(), earlier = now - 3 * 24 * 3600_000L;
        store(1, now, "Ann", false, new String[][]{{"photo.jpg", "image/jpeg", "1000"}, {"song.mp3", "audio/mpeg", "400"}});
        store(2, earlier, "Ben", true, new String[][]{{"notes.pdf", "application/pdf", "1000"}, {"clip.mp4", "video/mp4", "1000"}});
        // The type pages label their groups with dates in yyyy-MM-dd form.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(now));
        String before = new SimpleDateFormat("yyyy-MM-dd").format(new Date(earlier));

        ActivityController<ReceiveHistoryActivity> screen = Robolectric.buildActivity(ReceiveHistoryActivity.class).setup();
        ReceiveHistoryActivity history = screen.get();
        TabLayout tabs = history.findViewById(R.id.tabLayout);
        assertEquals(5, tabs.getTabCount());
        assertEquals(app.getString(R.string.tab_image), tabs.getTabAt(0).getText().toString());
        String images = texts(page(history, 0));
        // The image page must show today's photo and nothing from the sent group.
        assertTrue(images, images.contains(today + "|") && images.contains("photo.jpg|") && !images.contains("clip.mp4"));
        String videos = texts(page(history, 1));
        assertTrue(videos, videos.contains(before + "|") && videos.contains("clip.mp4|"));
        // the song came only in part, so the music tab is empty
        assertEquals(View.VISIBLE, page(history, 2).findViewById(R.id.noHistory).getVisibility());
        // Tab 4 is where the PDF must appear.
        assertTrue(texts(page(history, 4)).contains("notes.pdf|"));
        // rebuilt (rotation, process restore), the page shown keeps its files
        screen.recreate();
        assertTrue(texts(page(screen.get(), 4)).contains("notes.pdf|"));

        HistoryActivity sessions = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        String rows = texts(sessions.findViewById(R.id.historyRecycler));
        // In the session list the "Today" header must come first, then the received group, then
        // the older sent group.
        assertTrue(rows, rows.indexOf("Today|") < rows.indexOf("Ann|") && rows.indexOf("Ann|") < rows.indexOf("Ben|"));
        // Dates from earlier days are labelled "MMM d". When the year differs, an apostrophe and a
        // two-digit year are added, and the doubled quote in the pattern writes that apostrophe
        // literally.
        String pattern = new Date(now).getYear() == new Date(earlier).getYear() ? "MMM d" : "MMM d, ''yy";
        assertTrue(rows, rows.contains(new SimpleDateFormat(pattern).format(new Date(earlier)) + "|"));
    }

    @Test
    public void anEmptyHistoryShowsTheEmptyViews() {
        ReceiveHistoryActivity history = Robolectric.buildActivity(ReceiveHistoryActivity.class).setup().get();
        // All five type pages must show their empty view.
        for (int i = 0; i < 5; i++) assertEquals(View.VISIBLE, page(history, i).findViewById(R.id.noHistory).getVisibility());
        HistoryActivity sessions = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals(View.VISIBLE, sessions.findViewById(R.id.noHistory).getVisibility());
    }
}
