/*
 * Drives the status and download-history screens end to end, using real files on Robolectric's
 * external storage. Status files are written into the statuses folder, listed on the first pager
 * page, opened in the media screen and saved, and the saved copy then shows on the second page.
 * The history tests seed one image in the Insta folder and one video in the popular-videos folder.
 * They then check the tabs, the per-platform filtering, that a video row opens the reel player,
 * and that rebuilding a fragment's view does not list files twice. ReelPlayerTest also uses write,
 * and page is the shared way to reach a list inside a ViewPager2 page.
 */
package com.calvetec.alldownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.calvetec.alldownloader.activity.DownloadHistoryActivity;
import com.calvetec.alldownloader.activity.DownloaderActivity;
import com.calvetec.alldownloader.activity.HowToDownloadActivity;
import com.calvetec.alldownloader.activity.ReelPlayer;
import com.calvetec.alldownloader.activity.ShowMediaActivity;
import com.calvetec.alldownloader.activity.WhatsappActivity;
import com.calvetec.alldownloader.fragment.PostDownloadHistoryFragment;
import com.calvetec.alldownloader.util.Utils;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** WhatsApp statuses and the download history: what is saved, and where it is listed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SavedMediaTest {
    /**
     * Creates missing parent folders first, so a test can write into app folders that do not exist
     * yet. Files.write with no options creates the file or truncates an existing one.
     */
    static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
    }

    /**
     * ViewPager2 holds its pages in an inner RecyclerView at child 0, so the page at an index is
     * that RecyclerView's view holder at the same adapter position. Pages are bound lazily, so the
     * method waits first for the holder and then for the page's list to get its adapter.
     */
    private static RecyclerView page(ViewPager2 pager, int index, int listId) {
        pager.setCurrentItem(index, false);
        Wait.until(() -> ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(index) != null);
        View page = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(index).itemView;
        RecyclerView list = page.findViewById(listId);
        Wait.until(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void statusesAreListedShownAndSaved() throws IOException {
        File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        write(new File(statuses, "old.mp4"), "a video status");
        write(new File(statuses, "new.jpg"), "an image status");
        // Moving old.mp4's time far into the past makes new.jpg the newer file. The list is
        // therefore expected to show new.jpg at position 0 and the video at position 1, which is
        // why row 1 is checked for the play icon and row 0 is clicked as an image.
        new File(statuses, "old.mp4").setLastModified(1_000_000L);

        WhatsappActivity activity = Robolectric.setupActivity(WhatsappActivity.class);
        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        RecyclerView list = page(pager, 0, R.id.recycler_view);
        // Waiting for row 1 makes sure both rows are bound before the test counts and inspects
        // them.
        Wait.until(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivVideoPlay).getVisibility());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric records started activities instead of launching them, so the test takes the
        // captured intent and builds the media screen from it.
        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals("image", show.getStringExtra("type"));
        ShowMediaActivity media = Robolectric.buildActivity(ShowMediaActivity.class, show).setup().get();
        media.findViewById(R.id.ivDownload).performClick();
        File saved = new File(Utils.RootDirectoryWhatsappShow, "new.jpg");
        assertArrayEquals("an image status".getBytes(), Files.readAllBytes(saved.toPath()));
        // Once the file is saved, the test expects the download button to be gone.
        assertEquals(View.GONE, media.findViewById(R.id.ivDownload).getVisibility());

        // Page 1 lists saved statuses, and the file just saved is expected as its first row,
        // checked by name.
        RecyclerView savedList = page(pager, 1, R.id.recycler_view);
        Wait.until(() -> savedList.findViewHolderForAdapterPosition(0) != null);
        assertEquals("new.jpg", ((TextView) savedList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void historyListsSavedFilesByPlatform() throws IOException {
        // Deletes the whole StatusSaver tree under the root, so files left by other tests cannot
        // change the counts of 2 and 1 below.
        kotlin.io.FilesKt.deleteRecursively(new File(Utils.RootDirectory, "StatusSaver"));
        write(new File(Utils.RootDirectoryInsta, "Insta_ABC_0.jpg"), "image");
        write(new File(Utils.RootDirectoryPopularVideos, "PopularVideo_a.mp4"), "video");
        DownloaderActivity downloader = Robolectric.setupActivity(DownloaderActivity.class);
        // Both buttons on this screen are checked through the next started intent: first how-to,
        // then history.
        downloader.findViewById(R.id.ivHowTo).performClick();
        assertEquals(HowToDownloadActivity.class.getName(), shadowOf(downloader).getNextStartedActivity().getComponent().getClassName());
        downloader.findViewById(R.id.post_history).performClick();
        Intent open = shadowOf(downloader).getNextStartedActivity();

        DownloadHistoryActivity history = Robolectric.buildActivity(DownloadHistoryActivity.class, open).setup().get();
        TabLayout tabs = history.findViewById(R.id.tabLayout);
        // Tab 0 lists every saved file, and each platform folder gets one tab after it: Insta at 1
        // and PopularVideos at 2.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Insta", tabs.getTabAt(1).getText().toString());
        assertEquals("PopularVideos", tabs.getTabAt(2).getText().toString());

        RecyclerView all = page(history.findViewById(R.id.view_pager), 0, R.id.rv_posts);
        Wait.until(() -> all.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, all.getAdapter().getItemCount());
        // The test does not fix the order of the two rows, so it finds the video row by its
        // visible play icon. If row 0 shows the icon, video is 0 and the image is row 1 (1 -
        // video), which must show its platform label.
        int video = all.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivVideoPlay).getVisibility() == View.VISIBLE ? 0 : 1;
        assertEquals(View.VISIBLE, all.findViewHolderForAdapterPosition(1 - video).itemView.findViewById(R.id.platform).getVisibility());
        all.findViewHolderForAdapterPosition(video).itemView.performClick();
        Intent play = shadowOf(history).getNextStartedActivity();
        assertEquals(ReelPlayer.class.getName(), play.getComponent().getClassName());
        // The player gets the saved file's absolute path in the videoPath extra, the same extra
        // that ReelPlayerTest uses for local playback.
        assertEquals(new File(Utils.RootDirectoryPopularVideos, "PopularVideo_a.mp4").getAbsolutePath(), play.getStringExtra("videoPath"));

        RecyclerView instaOnly = page(history.findViewById(R.id.view_pager), 1, R.id.rv_posts);
        Wait.until(() -> instaOnly.findViewHolderForAdapterPosition(0) != null);
        // The Insta tab lists only the one Insta file.
        assertEquals(1, instaOnly.getAdapter().getItemCount());
    }

    @Test
    public void historyViewMadeAgainListsEachFileOnce() throws IOException {
        kotlin.io.FilesKt.deleteRecursively(new File(Utils.RootDirectory, "StatusSaver"));
        write(new File(Utils.RootDirectoryInsta, "Insta_ABC_0.jpg"), "image");
        write(new File(Utils.RootDirectoryPopularVideos, "PopularVideo_a.mp4"), "video");
        FragmentManager fm = Robolectric.setupActivity(FragmentActivity.class).getSupportFragmentManager();
        PostDownloadHistoryFragment all = new PostDownloadHistoryFragment();
        fm.beginTransaction().add(android.R.id.content, all).commitNow();
        // Detaching and attaching again destroys and recreates the fragment's view. The list still
        // counts 2, so building the view again does not add the same files a second time.
        fm.beginTransaction().detach(all).commitNow();
        fm.beginTransaction().attach(all).commitNow();
        RecyclerView list = all.requireView().findViewById(R.id.rv_posts);
        Wait.until(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
