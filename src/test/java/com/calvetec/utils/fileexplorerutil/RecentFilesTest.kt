/*
 * Tests the recent-files tab, a RecentFilesFragment hosted in a bare AppCompatActivity, and
 * FilesViewActivity opened from it. setUp resets storage, records every file name the SDK sends,
 * and writes files of set ages: three within two seconds of now, one three days old, a hidden file
 * and one with an unknown extension. The first test denies all-files access, checks the prompt and
 * the settings intent, then allows it and checks grouping, selection, send and share. The second
 * deletes from a folder view and checks that the tab follows, then opens the apps tile.
 */
package com.calvetec.utils.fileexplorerutil

import android.app.AppOpsManager
import android.app.Application
import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.calvetec.utils.fileexplorerutil.FilesTestSupport.clickRow
import com.calvetec.utils.fileexplorerutil.FilesTestSupport.rowView
import com.calvetec.utils.fileexplorerutil.FilesTestSupport.storageFile
import com.calvetec.utils.fileexplorerutil.FilesTestSupport.waitFor
import com.calvetec.utils.fileexplorerutil.activity.FilesViewActivity
import com.calvetec.utils.fileexplorerutil.adapter.FilesTabAdapter
import com.calvetec.utils.fileexplorerutil.calback.OnBottomBarListener
import com.calvetec.utils.fileexplorerutil.entity.SharableMediaFile
import com.calvetec.utils.fileexplorerutil.fragment.RecentFilesFragment
import com.calvetec.utils.fileexplorerutil.model.Shareable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecentFilesTest {
    /**
     * Receives the fileName of every Shareable the SDK hands out, across all calls, in order.
     */
    private val sent = ArrayList<String>()
    /**
     * Every hide flag the fragment passes to its bottom-bar listener.
     */
    private val bottomBarHidden = ArrayList<Boolean>()

    @Before
    fun setUp() {
        FilesTestSupport.setUpStorage()
        FileExplorerSdk.onSendListener = object : FileExplorerSdk.OnSendListener {
            override fun onSharableFiles(sharables: ArrayList<Shareable>) {
                sharables.mapTo(sent) { it.fileName }
            }

            override fun onShareMedia(mediaFiles: ArrayList<SharableMediaFile>) {}
        }
        // 86,400,000 ms in a day.
        val day = 24 * 3600 * 1000L
        val now = System.currentTimeMillis()
        storageFile("DCIM/a.jpg").setLastModified(now)
        storageFile("Documents/b.pdf").setLastModified(now - 1000)
        storageFile("Documents/c.txt").setLastModified(now - 2000)
        // Neither this file nor the next appears among the expected rows of the first test.
        storageFile("Documents/.hidden.txt")
        storageFile("Documents/d.unknownext")
        // Three days old, so it falls under a second date row of its own.
        storageFile("Old/e.png").setLastModified(now - 3 * day)
    }

    private fun filesTab(): Pair<AppCompatActivity, RecentFilesFragment> {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = RecentFilesFragment.newInstance(object : OnBottomBarListener {
            override fun onChangeBottomBar(hide: Boolean) {
                bottomBarHidden.add(hide)
            }
        })
        // commitNow attaches the fragment at once, so requireView works on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return host to fragment
    }

    private fun rows(fragment: RecentFilesFragment): RecyclerView {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rvFiles)
        // The list's adapter is set only after the background load posts back.
        waitFor { list.adapter != null }
        return list
    }

    /**
     * A row reads as its file name, or as "type:folderName" when it has none; for example the
     * header row gives "local_files_fragment:" with an empty folder name.
     */
    private fun RecyclerView.describe() = (adapter as FilesTabAdapter).getItems()
        .map { it.shareable?.fileName?.takeIf { n -> n.isNotEmpty() } ?: "${it.type}:${it.folderName}" }

    /** All-files access, as the settings screen sets it. */
    private fun filesAccess(allowed: Boolean) {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Sets the all-files access app-op by its string name for this app's uid and package;
        // MODE_ERRORED denies it.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            "android:manage_external_storage", app.applicationInfo.uid, app.packageName,
            if (allowed) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED
        )
    }

    @Test
    fun filesTabAsksForAccessThenGroupsRecentFilesAndSendsAndSharesTheSelection() {
        filesAccess(false)
        val (host, fragment) = filesTab()
        val permissions = fragment.requireView().findViewById<View>(R.id.llPermissions)
        assertEquals(View.VISIBLE, permissions.visibility)
        fragment.requireView().findViewById<View>(R.id.tvAllow).performClick()
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(host).nextStartedActivity.action)

        filesAccess(true)
        // onResume is called directly so the fragment checks the access again and loads the files.
        fragment.onResume()
        val list = rows(fragment)
        assertEquals(View.GONE, permissions.visibility)
        // Expected rows: the header, a date row for today, DCIM with a.jpg, Documents with b.pdf
        // then c.txt (newest first), then a date row with Old and e.png.
        assertEquals(
            listOf("local_files_fragment:", "date:date", "folder:DCIM", "a.jpg", "folder:Documents", "b.pdf", "c.txt",
                "date:date", "folder:Old", "e.png"),
            list.describe()
        )

        // A long press on row 3 (a.jpg) starts the selection; a plain tap on row 6 (c.txt) adds to
        // it; the bottom bar is hidden exactly once.
        list.clickRow(3, long = true)
        list.clickRow(6)
        assertEquals(listOf(true), bottomBarHidden)
        fragment.requireView().findViewById<View>(R.id.llSend).performClick()
        // Sorted, since the order in which the files are sent is not under test.
        assertEquals(listOf("a.jpg", "c.txt"), sent.sorted())
        fragment.requireView().findViewById<View>(R.id.llShare).performClick()
        val share = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.action)
        // One stream URI per selected file: 2.
        assertEquals(2, share.getParcelableArrayListExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.size)
    }

    @Test
    fun aFolderOpensItsFilesAndDeletionsReachTheFilesTabWhileAppsShowApkFiles() {
        storageFile("Download/game.apk")
        val (host, fragment) = filesTab()
        val list = rows(fragment)
        // Row 4 is the Documents folder row, as the later subList(4, 6) check shows.
        list.clickRow(4)
        // The controller is kept so the screen can later be paused, stopped and destroyed.
        val folder = Robolectric.buildActivity(FilesViewActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val files = folder.get().findViewById<RecyclerView>(R.id.rvFiles)
        assertEquals(listOf("b.pdf", "c.txt"), files.describe())

        files.clickRow(0, long = true)
        // b.pdf, selected by the long press, is deleted once the positive button of the
        // confirmation dialog is pressed.
        folder.get().findViewById<View>(R.id.llDelete).performClick()
        (androidx.appcompat.app.AlertDialog::class.java.cast(org.robolectric.shadows.ShadowDialog.getLatestDialog()))
            .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(java.io.File(android.os.Environment.getExternalStorageDirectory(), "Documents/b.pdf").exists())
        assertEquals(listOf("c.txt"), files.describe())
        // Only after the folder screen is destroyed is the tab checked: its Documents group must
        // have lost b.pdf too.
        folder.pause().stop().destroy()
        assertEquals(listOf("folder:Documents", "c.txt"), list.describe().subList(4, 6))

        // Row 0 of the tab is itself a RecyclerView of tiles; tile 3 opens the apps list.
        val tiles = (list.rowView(0) as RecyclerView)
        tiles.clickRow(3)
        val apps = Robolectric.buildActivity(FilesViewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val appRows = apps.findViewById<RecyclerView>(R.id.rvFiles)
        waitFor { appRows.adapter != null }
        // The apps list holds game.apk under a date row whose folder name reads "game".
        assertEquals(listOf("date:game", "game.apk"), appRows.describe())
    }
}
