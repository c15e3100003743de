/*
 * Seeds the test media provider with three pictures, a video, a song with its album, a spreadsheet
 * and a folder named like a PDF, then opens SelectFilesActivity. The tests drive the picker
 * through helpers. list selects a tab and waits until that page's RecyclerView has enough rows,
 * tap clicks a row and idles the looper, and waitUntil polls a condition while the main looper and
 * background threads run. The selection lives in SharableFiles, so it is shared by the tabs and
 * search and is checked there as well as on the Selected button.
 */
package com.calvetec.shareme.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.calvetec.shareme.R;
import com.calvetec.shareme.activity.ConnectionActivity;
import com.calvetec.shareme.activity.SelectFilesActivity;
import com.calvetec.shareme.util.SharableFiles;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** The send picker: its tabs list the device's files and media, a tap selects or clears, search and Next. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickFilesTest {
    /**
     * Built fresh in setup for each test. One test replaces it with a second picker.
     */
    SelectFilesActivity activity;

    @Before
    public void deviceWithMedia() throws Exception {
        DeviceMedia media = DeviceMedia.install();
        // In seconds, matching the date_modified column.
        long now = System.currentTimeMillis() / 1000;
        media.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera/beach.jpg", "image/jpeg", now, new ContentValues());
        media.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera/dunes.jpg", "image/jpeg", now, new ContentValues());
        // 400 days older than the other two pictures, so it falls under its own date header.
        media.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures/shot.png", "image/png", now - 400 * 86400, new ContentValues());
        ContentValues video = new ContentValues();
        // 65000 ms, shown as "1:05" on the video tab.
        video.put("duration", 65000);
        media.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/trip.mp4", "video/mp4", now, video);
        ContentValues song = new ContentValues();
        song.put("is_music", 1);
        song.put("artist", "The Band");
        // album_id 7 matches the album row inserted below with _id 7.
        song.put("album_id", 7);
        media.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/sunrise.mp3", "audio/mpeg", now, song);
        media.add(MediaStore.Files.getContentUri("external"), "Documents/budget.xlsx", "application/vnd.ms-excel", now, new ContentValues());
        ContentValues album = new ContentValues();
        album.put("_id", 7);
        album.put("album", "Mornings");
        // insert skips add, so no file is written and no row goes into the files table for the
        // album.
        media.insert(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, album);
        // A folder whose name ends in .pdf is listed among the ebooks.
        File scans = new File(Environment.getExternalStorageDirectory(), "Documents/Scans.pdf");
        scans.mkdirs();
        Files.write(new File(scans, "page1.pdf").toPath(), new byte[100]);
        ContentValues folder = new ContentValues();
        folder.put("_data", scans.getPath());
        folder.put("title", "Scans");
        // Recorded in the files table with only its path and title. The page inside it exists only
        // on disk.
        media.insert(MediaStore.Files.getContentUri("external"), folder);
        // SharableFiles is reached through its companion object, so its selection outlives any one
        // activity. This runs before the picker opens in every test.
        SharableFiles.Companion.initialise();
        activity = Robolectric.buildActivity(SelectFilesActivity.class).setup().get();
    }

    @Test
    public void tabsListTheDeviceAndTapsSelectAndClear() {
        // Image is the first tab shown: a date header over each day's pictures, newest first.
        RecyclerView images = list(3, R.id.videoRecycler, 5);
        assertEquals("Today", text(images, 0, R.id.itemName));
        assertEquals("2", text(images, 0, R.id.itemInfo));
        // Tapping the two pictures selects both. Tapping their Today header at row 0 then clears
        // both, giving Selected(0).
        tap(images, 1);
        tap(images, 2);
        assertEquals("Selected(2)", selectedCount());
        tap(images, 0);
        assertEquals("Selected(0)", selectedCount());

        // Tab 1 is videos: a header row, then trip.mp4 at row 1.
        RecyclerView videos = list(1, R.id.videoRecycler, 2);
        assertEquals("1:05", text(videos, 1, R.id.itemInfo));
        tap(videos, 1);
        // Tab 4 is music. The shown name is the title column, which add derives from the file name
        // without its extension.
        RecyclerView music = list(4, R.id.musicRecycler, 2);
        assertEquals("sunrise", text(music, 1, R.id.itemName));
        tap(music, 1);
        assertEquals("Selected(2)", selectedCount());

        // Tab 0 is files, and no rows are required yet. The document count comes from a scan, so
        // the test waits for it before opening the category.
        list(0, R.id.filesRecycler, 0);
        waitUntil(() -> "1 items".contentEquals(((TextView) activity.findViewById(R.id.documentCount)).getText()));
        activity.findViewById(R.id.documentContainer).performClick();
        RecyclerView files = list(0, R.id.filesRecycler, 1);
        assertEquals("budget.xlsx", text(files, 0, R.id.itemName));
        tap(files, 0);
        assertEquals("Selected(3)", selectedCount());
        // Three selections from three tabs: the video, the song and the spreadsheet.
        assertEquals(3, SharableFiles.Companion.getSelectedSharableFiles().size());
    }

    @Test
    public void searchFindsFilesByNameAndNextGoesOnWithTheSelection() {
        activity.findViewById(R.id.search).performClick();
        ((TextView) activity.findViewById(R.id.searchText)).setText("BUDG");
        RecyclerView results = activity.findViewById(R.id.searchRecycler);
        // Waits for both the adapter count and a laid-out child, because text() reads the bound
        // view holder.
        waitUntil(() -> results.getAdapter().getItemCount() == 1 && results.getChildCount() == 1);
        assertEquals("budget.xlsx", text(results, 0, R.id.itemName));
        tap(results, 0);

        activity.findViewById(R.id.nextLayoutButton).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConnectionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isSender", false));
        assertEquals("budget.xlsx", SharableFiles.Companion.getSelectedSharableFiles().get(0).fileName);
        // Next starts the connection screen and finishes the picker.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPicturePickedOnTheImageTabIsTheSameSelectionInSearch() {
        RecyclerView images = list(3, R.id.videoRecycler, 5);
        tap(images, 1);
        activity.findViewById(R.id.search).performClick();
        ((TextView) activity.findViewById(R.id.searchText)).setText(SharableFiles.Companion.getSelectedSharableFiles().get(0).fileName);
        RecyclerView results = activity.findViewById(R.id.searchRecycler);
        waitUntil(() -> results.getAdapter().getItemCount() == 1 && results.getChildCount() == 1);
        // The result's select mark is already on, and tapping the result removes the picture from
        // the shared selection.
        assertTrue(results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemSelect).isSelected());
        tap(results, 0);
        assertEquals("Selected(0)", selectedCount());
    }

    @Test
    public void thePickerOpenedAgainAfterTheScanCountsTheDocumentsAgain() {
        // The second pass opens a new picker after the first one's scan, and its document count
        // must show again.
        for (int open = 0; open < 2; open++) {
            if (open == 1) activity = Robolectric.buildActivity(SelectFilesActivity.class).setup().get();
            list(0, R.id.filesRecycler, 0);
            waitUntil(() -> "1 items".contentEquals(((TextView) activity.findViewById(R.id.documentCount)).getText()));
        }
    }

    @Test
    public void aSearchTypedWhileTheFirstWalkOfTheStorageRunsListsJustItsMatch() throws Exception {
        // Enough files that the picker's first walk of the storage still runs when the query comes.
        for (int d = 0; d < 15; d++) {
            File folder = new File(Environment.getExternalStorageDirectory(), "Download/d" + d);
            folder.mkdirs();
            for (int f = 0; f < 100; f++) new File(folder, "note" + f + ".txt").createNewFile();
        }
        File deep = new File(Environment.getExternalStorageDirectory(), "Download/d0/x/y");
        deep.mkdirs();
        new File(deep, "needle.txt").createNewFile();
        // Only create() is run, so the search is typed while the picker is still being set up.
        SelectFilesActivity picker = Robolectric.buildActivity(SelectFilesActivity.class).create().get();
        picker.findViewById(R.id.search).performClick();
        ((TextView) picker.findViewById(R.id.searchText)).setText("needle");
        RecyclerView results = picker.findViewById(R.id.searchRecycler);
        waitUntil(() -> results.getAdapter().getItemCount() == 1);
        // The single result is the nested file, not any of the notes.
        assertEquals("needle.txt", picker.getSearchList().get(0).fileName);
    }

    @Test
    public void onAndroid10ThePickerAsksToReadTheStorageAndOpensItsTabsOnceAllowed() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is overridden through reflection and restored in finally, so later tests see the
        // real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        try {
            SelectFilesActivity picker = Robolectric.buildActivity(SelectFilesActivity.class).create().get();
            ShadowActivity.PermissionsRequest request = shadowOf(picker).getLastRequestedPermission();
            assertNotNull("no permission asked", request);
            assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
            ViewPager2 pager = picker.findViewById(R.id.view_pager);
            // No adapter means the tabs are not built until the permission request is answered.
            assertNull(pager.getAdapter());
            // 0 is PERMISSION_GRANTED.
            picker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
            assertNotNull(pager.getAdapter());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void theBreadcrumbGoesHomeAndBackUpThroughACategoryFolder() {
        list(0, R.id.filesRecycler, 0);
        // The ebook count of 1 is the Scans.pdf folder.
        waitUntil(() -> "1 items".contentEquals(((TextView) activity.findViewById(R.id.ebookCount)).getText()));
        // Home leaves the category: the next one opened is the only level, and back closes it.
        activity.findViewById(R.id.documentContainer).performClick();
        // After Documents is opened, the path bar has two crumbs. Tapping the first, home, leaves
        // the category.
        tap(list(0, R.id.pathRecycler, 2), 0);
        activity.findViewById(R.id.ebookContainer).performClick();
        RecyclerView files = list(0, R.id.filesRecycler, 1);
        waitUntil(() -> shows(files, "Scans.pdf"));
        // A folder of the category opens a level deeper, and back shows the category again.
        tap(files, 0);
        waitUntil(() -> shows(files, "page1.pdf"));
        // Back from inside the folder returns to the category list. Back again leaves the category
        // and shows the files home container.
        activity.onBackPressed();
        waitUntil(() -> shows(files, "Scans.pdf"));
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.filesContainer).getVisibility());
    }

    /**
     * True only when the list has a single bound row showing that name.
     */
    boolean shows(RecyclerView list, String name) {
        return list.getChildCount() == 1 && list.findViewHolderForAdapterPosition(0) != null
                && name.equals(text(list, 0, R.id.itemName));
    }

    /**
     * ViewPager2 keeps its pages in an inner RecyclerView, its child 0. A tab's page is that
     * RecyclerView's view holder at the tab's position, which is null until it is created. Polls
     * until the page's list exists, has an adapter and has at least rows children; with rows 0,
     * the list only has to exist.
     */
    RecyclerView list(int tab, int id, int rows) {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        RecyclerView[] list = new RecyclerView[1];
        waitUntil(() -> {
            View page = ((RecyclerView) ((android.view.ViewGroup) activity.findViewById(R.id.view_pager)).getChildAt(0))
                    .findViewHolderForAdapterPosition(tab) == null ? null
                    : ((RecyclerView) ((android.view.ViewGroup) activity.findViewById(R.id.view_pager)).getChildAt(0))
                    .findViewHolderForAdapterPosition(tab).itemView;
            list[0] = page == null ? null : page.findViewById(id);
            return list[0] != null && list[0].getAdapter() != null && list[0].getChildCount() >= rows;
        });
        return list[0];
    }

    /**
     * Throws NullPointerException when the row has no bound view holder, so callers wait for the
     * rows first.
     */
    String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Idling after the click runs posted updates, such as the Selected count.
     */
    void tap(RecyclerView list, int row) {
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    String selectedCount() {
        return ((TextView) activity.findViewById(R.id.selectedLayoutButton)).getText().toString();
    }

    /**
     * Up to 300 rounds, each moving the main looper clock by 50 ms and sleeping 10 ms of real time
     * so background threads can advance. That is at most 15 s of looper time, after which the
     * final assertion fails with "timed out".
     */
    static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
