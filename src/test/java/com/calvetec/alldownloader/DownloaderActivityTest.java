/*
 * Runs DownloaderActivity under Robolectric against two local stub servers. One is a post site
 * serving files from a temporary posts folder; the other is a popular videos API. Each test types
 * a link, presses download, and polls with Wait.until until the expected views or files appear.
 * The cases are a public post listed and saved, empty and foreign links refused with toasts, and a
 * private post that loads only after signing in through InstaLoginActivity.
 */
package com.calvetec.alldownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.viewpager2.widget.ViewPager2;

import com.calvetec.alldownloader.activity.DownloaderActivity;
import com.calvetec.alldownloader.activity.InstaLoginActivity;
import com.calvetec.alldownloader.util.Utils;
import com.calvetec.stubs.downloader.InstaSiteServer;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloaderActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private InstaSiteServer site;
    private PopularVideosServer api;

    @Before
    public void startServers() throws IOException {
        File posts = tmp.newFolder("posts");
        // Each post is a folder named by its id, holding that post's files.
        SavedMediaTest.write(new File(posts, "ABC/1.jpg"), "image one");
        SavedMediaTest.write(new File(posts, "ABC/2.mp4"), "video two");
        // 2.jpg sits beside 2.mp4 with thumbnail content, and the post still lists two items, not
        // three.
        SavedMediaTest.write(new File(posts, "ABC/2.jpg"), "thumbnail two");
        // The sign-in test expects PRIV to ask for sign-in at first and to list one item
        // afterwards.
        SavedMediaTest.write(new File(posts, "PRIV/1.jpg"), "private image");
        SavedMediaTest.write(new File(posts, "PRIV/private"), "");
        // Port 0 lets each server take a free port, which the tests read back through url().
        site = InstaSiteServer.start(posts, 0);
        api = PopularVideosServer.start(tmp.newFolder("videos"), 0);
    }

    @After
    public void stopServers() {
        // Stopped after every test, so the next one starts with fresh servers and folders.
        site.stop();
        api.stop();
    }

    /**
     * Follows the user's path: text in the url field, then a click on the download button.
     */
    private static void fetch(DownloaderActivity activity, String link) {
        ((EditText) activity.findViewById(R.id.etUrl)).setText(link);
        activity.findViewById(R.id.download).performClick();
    }

    @Test
    public void pastedPostIsFetchedListedAndDownloaded() throws IOException {
        DownloaderActivity activity = Robolectric.setupActivity(DownloaderActivity.class);
        // The query string is one a shared link carries; the post must still be found by its id
        // ABC.
        fetch(activity, "https://www.instagram.com/p/ABC/?igsh=shared");
        Wait.until(() -> activity.findViewById(R.id.panel).getVisibility() == View.VISIBLE);
        // Two items: the image and the video, with the thumbnail not counted.
        assertEquals(2, ((ViewPager2) activity.findViewById(R.id.posts_view_pager)).getAdapter().getItemCount());

        // Saves every listed item, named from the post id and the item's position, so 0 is the
        // image and 1 the video.
        activity.findViewById(R.id.ivDownload).performClick();
        File image = new File(Utils.RootDirectoryInsta, "Insta_ABC_0.jpg");
        File video = new File(Utils.RootDirectoryInsta, "Insta_ABC_1.mp4");
        // Waits for both files and for the progress card to hide, so the contents are read only
        // after writing has ended.
        Wait.until(() -> image.exists() && video.exists()
                && activity.findViewById(R.id.cvDownloadProgress).getVisibility() == View.GONE);
        assertArrayEquals("video two".getBytes(), Files.readAllBytes(video.toPath()));
        assertArrayEquals("image one".getBytes(), Files.readAllBytes(image.toPath()));
    }

    @Test
    public void emptyOrForeignLinkIsRefused() {
        DownloaderActivity activity = Robolectric.setupActivity(DownloaderActivity.class);
        // A blank link is refused with the enter_url toast.
        fetch(activity, " ");
        assertEquals(activity.getString(R.string.enter_url), ShadowToast.getTextOfLatestToast());
        // A well-formed link on another host gets the enter_valid_url message instead.
        fetch(activity, "https://example.com/p/ABC/");
        assertEquals(activity.getString(R.string.enter_valid_url), ShadowToast.getTextOfLatestToast());
        // Neither attempt opens the results panel.
        assertEquals(View.GONE, activity.findViewById(R.id.panel).getVisibility());
    }

    @Test
    public void privatePostAsksToSignInThenDownloads() throws IOException {
        DownloaderActivity activity = Robolectric.setupActivity(DownloaderActivity.class);
        fetch(activity, "https://instagram.com/p/PRIV/");
        // The sign-in prompt is a fragment added under the tag PrivateInstaPost; its button starts
        // InstaLoginActivity.
        Wait.until(() -> activity.getSupportFragmentManager().findFragmentByTag("PrivateInstaPost") != null);
        View sheet = activity.getSupportFragmentManager().findFragmentByTag("PrivateInstaPost").requireView();
        sheet.findViewById(R.id.btnLoginInsta).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(InstaLoginActivity.class.getName(), login.getComponent().getClassName());

        InstaLoginActivity loginActivity = Robolectric.buildActivity(InstaLoginActivity.class, login).setup().get();
        WebView webView = loginActivity.findViewById(R.id.webView);
        String page = shadowOf(webView).getLastLoadedUrl();
        // The login page must come from the stub site, so signing in stays local to the test.
        assertEquals(site.url() + "/accounts/login/", page);
        // What the web view does when the user sends the form: post it and keep the cookie.
        HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write("username=me&password=secret".getBytes());
        }
        assertEquals(200, connection.getResponseCode());
        // Stores the stub's cookie for the page url, where the activity can find it.
        CookieManager.getInstance().setCookie(page, connection.getHeaderField("Set-Cookie"));
        // Calling onPageFinished by hand stands in for the page loading after the form is sent;
        // the login activity must then finish.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, page);
        assertTrue(loginActivity.isFinishing());

        // The same link now succeeds and lists the single image.
        fetch(activity, "https://instagram.com/p/PRIV/");
        Wait.until(() -> activity.findViewById(R.id.panel).getVisibility() == View.VISIBLE);
        assertEquals(1, ((ViewPager2) activity.findViewById(R.id.posts_view_pager)).getAdapter().getItemCount());
    }
}
