/*
 * Drives PopularVideosFragment and PopularReelsActivity under Robolectric against a local stub API
 * serving videos and thumbnails from a temporary folder. The fragment's strip loads the list and
 * fills SpUtil's reels, which PopularReelsActivity reads when opened. The tests cover opening a
 * reel, autoplay, moving on when a video ends, and saving a video and refusing a second save. They
 * also cover rebuilding the strip after new files appear, scrolling far through the reels, and a
 * post without a video.
 */
package com.calvetec.alldownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.alldownloader.activity.PopularReelsActivity;
import com.calvetec.alldownloader.adapter.ReelPlayerAdapter;
import com.calvetec.alldownloader.fragment.PopularVideosFragment;
import com.calvetec.alldownloader.model.Posts;
import com.calvetec.alldownloader.util.SpUtil;
import com.calvetec.alldownloader.util.Utils;
import com.calvetec.shareme.util.AllDownloaderUtils;
import com.calvetec.stubs.downloader.PopularVideosServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopularVideosTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private PopularVideosServer api;

    @Before
    public void startServer() throws IOException {
        File videos = tmp.newFolder("videos");
        for (String name : new String[]{"a", "b", "c"}) {
            SavedMediaTest.write(new File(videos, name + ".mp4"), "video " + name);
            SavedMediaTest.write(new File(videos, name + ".jpg"), "thumbnail " + name);
        }
        api = PopularVideosServer.start(videos, 0);
        AllDownloaderUtils.Companion.initialize("ShareMe", "", true, "app", "user", true, 46);
        // Reels are held in a companion list that outlives a test, so leftovers would change
        // counts and positions here.
        SpUtil.Companion.getReels().clear();
    }

    @After
    public void stopServer() {
        api.stop();
    }

    /**
     * Null while the row is off screen or not yet laid out, so every wait checks it before using
     * it.
     */
    private static ReelPlayerAdapter.VideoViewHolder holder(PopularReelsActivity activity, int position) {
        return (ReelPlayerAdapter.VideoViewHolder) activity.getRvReels().findViewHolderForAdapterPosition(position);
    }

    @Test
    public void stripOpensReelsThatPlayAdvanceAndDownload() throws IOException {
        FragmentActivity home = Robolectric.setupActivity(FragmentActivity.class);
        PopularVideosFragment fragment = new PopularVideosFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView strip = fragment.getBinding().rvPosts;
        // Waiting for position 2 makes sure all three rows are bound before any click.
        Wait.until(() -> strip.getAdapter() != null && strip.findViewHolderForAdapterPosition(2) != null);
        assertEquals(3, strip.getAdapter().getItemCount());
        // The loading shimmer must be gone once the data has arrived.
        assertEquals(View.GONE, fragment.getBinding().shimmerScrollView.getVisibility());

        // Clicking the first row's video opens the reels screen at that row.
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(0, open.getIntExtra("position", -1));
        // Built from the captured intent, so the activity receives the same position extra.
        PopularReelsActivity reels = Robolectric.buildActivity(PopularReelsActivity.class, open).setup().get();
        // getPlayWhenReady turning true marks the visible reel as the one playing.
        Wait.until(() -> holder(reels, 0) != null && holder(reels, 0).getView().newsItemVideo.getPlayer().getPlayWhenReady());
        // The media item must be the stub's file a.mp4, the first row.
        assertEquals(api.url() + "/files/a.mp4", holder(reels, 0).getView().newsItemVideo.getPlayer()
                .getCurrentMediaItem().localConfiguration.uri.toString());

        // Reports the first video as ended; the list must scroll to row 1 and make it current.
        reels.getMAdapter().onVideoEnded(0, 0);
        LinearLayoutManager layout = (LinearLayoutManager) reels.getRvReels().getLayoutManager();
        Wait.until(() -> layout.findFirstCompletelyVisibleItemPosition() == 1 && reels.getCurrentPosition() == 1);
        Wait.until(() -> holder(reels, 1).getView().newsItemVideo.getPlayer().getPlayWhenReady());

        holder(reels, 1).getView().downloadBtn.performClick();
        // Saved as PopularVideo_ plus the video's base name, so b.mp4 becomes PopularVideo_b.mp4.
        File saved = new File(Utils.RootDirectoryPopularVideos, "PopularVideo_b.mp4");
        // The button showing again marks the download as finished.
        Wait.until(() -> saved.exists() && holder(reels, 1).getView().downloadBtn.getVisibility() == View.VISIBLE);
        assertArrayEquals("video b".getBytes(), Files.readAllBytes(saved.toPath()));
        // A second save of the same file asks with a dialog instead of writing again.
        holder(reels, 1).getView().downloadBtn.performClick();
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(asked.isShowing());
        assertEquals("File already exists", shadowOf(asked).getTitle().toString());
    }

    @Test
    public void stripMadeAgainAndReelsScrolledFarPlayTheRowShown() throws IOException {
        // Written before the fragment exists, so the stub serves six videos, these three without
        // thumbnails.
        for (String name : new String[]{"d", "e", "f"}) {
            SavedMediaTest.write(new File(tmp.getRoot(), "videos/" + name + ".mp4"), "video " + name);
        }
        FragmentManager fm = Robolectric.setupActivity(FragmentActivity.class).getSupportFragmentManager();
        PopularVideosFragment fragment = new PopularVideosFragment();
        fm.beginTransaction().add(android.R.id.content, fragment).commitNow();
        Wait.until(() -> fragment.getBinding().rvPosts.getAdapter() != null);
        // Detach and attach rebuild the fragment's view. The second load must replace the reels
        // list rather than add to it, so it stays at six.
        fm.beginTransaction().detach(fragment).commitNow();
        fm.beginTransaction().attach(fragment).commitNow();
        Wait.until(() -> fragment.getBinding().rvPosts.getAdapter() != null);
        assertEquals(6, fragment.getBinding().rvPosts.getAdapter().getItemCount());
        assertEquals(6, SpUtil.Companion.getReels().size());

        PopularReelsActivity reels = Robolectric.setupActivity(PopularReelsActivity.class);
        // Moves forward one row at a time, then back to row 1. Each step waits for that row to be
        // current and playing.
        for (int position : new int[]{1, 2, 3, 4, 5, 1}) {
            reels.getRvReels().scrollToPosition(position);
            Wait.until(() -> reels.getCurrentPosition() == position && holder(reels, position) != null
                    && holder(reels, position).getView().newsItemVideo.getPlayer().getPlayWhenReady());
        }
    }

    @Test
    public void reelWithoutVideoIsShownWithoutDownload() {
        // A post whose content object is empty.
        Posts post = new Posts();
        post.setContent(new Posts.Content());
        SpUtil.Companion.getReels().add(post);
        PopularReelsActivity reels = Robolectric.setupActivity(PopularReelsActivity.class);
        Wait.until(() -> holder(reels, 0) != null);
        // With no video, there is nothing to save, so the button stays hidden.
        assertEquals(View.GONE, holder(reels, 0).getView().downloadBtn.getVisibility());
    }
}
