/*
 * Tests the reel player in its two modes under Robolectric. Given a local file path, it plays that
 * file at once and hides the download button. Given a remote URL and a post id, it streams the
 * URL, and its download button saves the served bytes into the popular-videos folder. The remote
 * half runs against a local stub server that serves the temporary folder, and a finally block
 * stops the server so a failed assertion does not leave it running.
 */
package com.calvetec.alldownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.calvetec.alldownloader.activity.ReelPlayer;
import com.calvetec.alldownloader.util.Utils;
import com.calvetec.stubs.downloader.PopularVideosServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReelPlayerTest {
    /**
     * A new folder for each test, so neither the local clip nor the served videos folder outlives
     * a test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void playsLocalFileOrRemoteVideoThatItDownloads() throws IOException {
        File local = tmp.newFile("clip.mp4");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ReelPlayer.class)
                .putExtra("videoPath", local.getAbsolutePath());
        ReelPlayer player = Robolectric.buildActivity(ReelPlayer.class, intent).setup().get();
        assertEquals(Uri.fromFile(local), player.getPlayer().getCurrentMediaItem().localConfiguration.uri);
        assertEquals(true, player.getPlayer().getPlayWhenReady());
        // With a local path there is nothing to download, and the test expects the button to be
        // gone.
        assertEquals(View.GONE, player.getBinding().downloadBtn.getVisibility());

        File videos = tmp.newFolder("videos");
        SavedMediaTest.write(new File(videos, "v.mp4"), "remote video");
        PopularVideosServer api = PopularVideosServer.start(videos, 0);
        try {
            String url = api.url() + "/files/v.mp4";
            ReelPlayer remote = Robolectric.buildActivity(ReelPlayer.class,
                    new Intent(ApplicationProvider.getApplicationContext(), ReelPlayer.class).putExtra("url", url).putExtra("postId", "v")).setup().get();
            assertEquals(url, remote.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
            remote.getBinding().downloadBtn.performClick();
            // The expected name comes from the post id: id "v" gives PopularVideo_v.mp4 under the
            // popular-videos root.
            File saved = new File(Utils.RootDirectoryPopularVideos, "PopularVideo_v.mp4");
            // The test waits for the success toast before it reads the file, so the read happens
            // only after the player has reported the download as done.
            Wait.until(() -> "Video Downloaded".equals(ShadowToast.getTextOfLatestToast()));
            assertArrayEquals("remote video".getBytes(), Files.readAllBytes(saved.toPath()));
        } finally {
            api.stop();
        }
    }
}
