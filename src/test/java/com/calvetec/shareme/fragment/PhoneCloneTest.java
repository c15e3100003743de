/*
 * Seeds the test media provider with one photo, one song and one document, installs a second app
 * backed by an APK file, then opens AllContentShareActivity and follows its category rows as the
 * scans finish. MusicLate holds the background Music and Videos queries on latches. This lets the
 * test check that Applications fills in first and that each category shows its count and size once
 * its own scan ends. Finally it checks the five selected items, the closed cursors, a category
 * opening to its folders, and Transfer now starting the connection screen as sender and clone.
 */
package com.calvetec.shareme.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.calvetec.shareme.R;
import com.calvetec.shareme.activity.AllContentShareActivity;
import com.calvetec.shareme.activity.ConnectionActivity;
import com.calvetec.shareme.util.AppUtils;
import com.calvetec.shareme.util.SharableFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/** Phone clone: everything on the old phone is found, pre-selected, browsable, and sent on Transfer now. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "h800dp")
public class PhoneCloneTest {

    /**
     * Holds the background Music and Videos scans until the test lets each go, so the apps are listed
     * before they end, and keeps every cursor it hands out.
     */
    public static class MusicLate extends DeviceMedia {
        /**
         * Static latches with a count of 1, released by the test with countDown. Once released
         * they stay open for any later query in the same JVM.
         */
        static final CountDownLatch musicScan = new CountDownLatch(1);
        static final CountDownLatch videoScan = new CountDownLatch(1);
        /**
         * A thread-safe list, because cursors are added from background scan threads and read from
         * the test thread.
         */
        static final List<Cursor> cursors = new CopyOnWriteArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            try {
                // Only queries off the main looper wait. A query on the main looper would block
                // the thread that has to run the test and release the latch.
                if ("audio".equals(table(uri)) && Looper.myLooper() != Looper.getMainLooper()) musicScan.await();
                if ("video".equals(table(uri)) && Looper.myLooper() != Looper.getMainLooper()) videoScan.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            Cursor cursor = super.query(uri, projection, selection, args, sortOrder);
            cursors.add(cursor);
            return cursor;
        }
    }

    @Test
    public void findsAndPreselectsEverythingThenTransfers() throws Exception {
        // Registered under the "media" authority, so the app's MediaStore queries reach MusicLate.
        DeviceMedia media = Robolectric.setupContentProvider(MusicLate.class, "media");
        // In seconds, matching the date columns the provider stores.
        long now = System.currentTimeMillis() / 1000;
        media.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera/beach.jpg", "image/jpeg", now, new ContentValues());
        media.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/sunrise.mp3", "audio/mpeg", now, new ContentValues());
        media.add(MediaStore.Files.getContentUri("external"), "Documents/notes.pdf", "application/pdf", now, new ContentValues());
        // The host lists this app itself as an installed user app, so it is cloned too, with a second one.
        Application app = ApplicationProvider.getApplicationContext();
        File apk = new File(app.getCacheDir(), "notes.apk");
        // 300000 zero bytes give this APK a known size for the Applications total.
        Files.write(apk.toPath(), new byte[300000]);
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        notes.applicationInfo.sourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(notes);
        AllContentShareActivity activity = Robolectric.buildActivity(AllContentShareActivity.class).setup().get();
        RecyclerView folders = activity.findViewById(R.id.rcFolderTable);
        // Applications reaches "2 / 2" while Music is still held, which shows the apps are listed
        // before the audio scan ends. waitUntil idles the main looper and sleeps, so background
        // work can move on.
        PickFilesTest.waitUntil(() -> titles(folders, R.id.mainViewFolderInfo).get(titles(folders).indexOf("Applications")).startsWith("2 / 2"));
        MusicLate.musicScan.countDown();
        // A category shows its figures as soon as it is scanned, while the next ones still are.
        PickFilesTest.waitUntil(() -> titles(folders, R.id.mainViewFolderInfo).get(titles(folders).indexOf("Music")).startsWith("1 / 1"));
        MusicLate.videoScan.countDown();
        // Five selections: the photo, the song, the document and the two APKs.
        PickFilesTest.waitUntil(() -> activity.findViewById(R.id.progress).getVisibility() == View.GONE
                && SharableFiles.Companion.getSelectedSharableFiles().size() == 5);
        // The scan closes every cursor it opened.
        assertTrue(MusicLate.cursors.stream().allMatch(Cursor::isClosed));
        // A category scanned after the apps are listed shows its figures too.
        assertEquals("1 / 1   " + AppUtils.getFileSize(2048), titles(folders, R.id.mainViewFolderInfo).get(titles(folders).indexOf("Music")));
        // The Applications row counts the sizes of the APKs only.
        long apks = apk.length() + new File(app.getApplicationInfo().sourceDir).length();
        assertEquals("2 / 2   " + AppUtils.getFileSize(apks), titles(folders, R.id.mainViewFolderInfo).get(titles(folders).indexOf("Applications")));

        assertTrue(titles(folders).containsAll(List.of("Photos", "Videos", "Music", "Documents", "Applications")));
        List<String> selected = new ArrayList<>();
        SharableFiles.Companion.getSelectedSharableFiles().forEach(it -> selected.add(it.fileName));
        assertTrue(selected.containsAll(List.of("beach.jpg", "sunrise.mp3", "notes.pdf", activity.getString(R.string.app_name) + ".apk")));

        int photos = titles(folders).indexOf("Photos");
        // A category row is opened through its R.id.mainView. Photos then lists its folders by
        // bucket with counts, such as "Camera (1/1)".
        folders.findViewHolderForAdapterPosition(photos).itemView.findViewById(R.id.mainView).performClick();
        PickFilesTest.waitUntil(() -> titles(folders, R.id.folderTitle).contains("Camera (1/1)"));

        activity.findViewById(R.id.cvTransferData).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConnectionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isSender", false));
        assertTrue(next.getBooleanExtra("isClone", false));
    }

    /**
     * Reads each visible row's category title.
     */
    static List<String> titles(RecyclerView list) {
        return titles(list, R.id.mainViewTitle);
    }

    /**
     * Reads only rows currently attached as children and skips those without the given view. The
     * class runs on an 800dp-high screen, so the category rows are laid out at once.
     */
    static List<String> titles(RecyclerView list, int id) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(id);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }
}
