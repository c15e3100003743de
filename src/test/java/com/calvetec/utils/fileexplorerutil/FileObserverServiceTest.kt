/*
 * Tests FileObserverService as NotificationSettings starts it: startService turns the files switch
 * from off to on and builds the service from the start intent the switch sent. One test writes a
 * file into Download and waits for it to appear in a notification and in the files database. It
 * then opens the notification's screen and checks the list, switches the service off, and checks
 * that it stops itself and that its TrendsTimer threads end after destroy. The other test posts a
 * trend to a local backend and follows the foreground notification to the trends page.
 */
package com.calvetec.utils.fileexplorerutil

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.calvetec.backend.LocalBackend
import com.calvetec.shareme.activity.NotificationSettings
import com.calvetec.utils.fileexplorerutil.FilesTestSupport.rowView
import com.calvetec.utils.fileexplorerutil.FilesTestSupport.waitFor
import com.calvetec.utils.fileexplorerutil.activity.ObservedFilesActivity
import com.calvetec.utils.fileexplorerutil.activity.TrendsDetailsActivity
import com.calvetec.utils.fileexplorerutil.database.FileDatabase
import com.calvetec.utils.fileexplorerutil.service.FileObserverService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/** The file observer service, started from the notification settings as the app starts it. */
@RunWith(RobolectricTestRunner::class)
class FileObserverServiceTest {
    /**
     * A getter, so each use fetches the Application of the running test.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Kept by startService so a test can click the same switch again to turn the service off.
     */
    private lateinit var settings: NotificationSettings

    @Before
    fun setUp() {
        FilesTestSupport.setUpStorage()
        // A phone has its Download folder; the service watches it from its start.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs()
    }

    /** Turns the files switch on (off before) and runs the start the switch sends. */
    private fun startService(): ServiceController<FileObserverService> {
        // Storing false first makes the click a change from off to on, whatever an earlier run
        // left behind. commit writes synchronously, before the activity reads it.
        app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().putBoolean("isFileNotificationOn", false).commit()
        settings = Robolectric.buildActivity(NotificationSettings::class.java).setup().get()
        settings.findViewById<View>(com.calvetec.shareme.R.id.switchFiles).performClick()
        // The service is built from the intent the switch actually started, so it sees the same
        // extras; start id 1 here and 2 for the later stop.
        return Robolectric.buildService(FileObserverService::class.java, shadowOf(app).nextStartedService)
            .create().startCommand(0, 1)
    }

    /**
     * Returns the intent saved in the notification's PendingIntent, which is the intent a tap
     * would send.
     */
    private fun Notification.opens(): Intent = shadowOf(contentIntent).savedIntent

    @Test
    fun newDownloadIsRecordedNotifiedAndListed() {
        // Counts live threads named TrendsTimer. The count taken before the start is the baseline
        // that the test waits to return to after destroy.
        val timers = { Thread.getAllStackTraces().keys.count { it.name == "TrendsTimer" } }
        val timersBefore = timers()
        val service = startService()
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "report.pdf")
        // The file is written after the service starts, so the observer sees it as new.
        file.writeText("new")

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        var posted: Notification? = null
        val dao = FileDatabase.getInstance(app).filesDao()
        val io = Executors.newSingleThreadExecutor()
        // Polls until a notification whose text is exactly the file name exists and the database
        // holds a row with the file's absolute path. The database check runs on the io thread and
        // is awaited by get(), and the matching notification is kept in posted.
        waitFor {
            posted = notifications.allNotifications.firstOrNull {
                it.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString() == "report.pdf"
            }
            posted != null && io.submit<Boolean> { dao.getAllFiles().any { it.path == file.absolutePath } }.get()
        }
        io.shutdown()

        val screen = Robolectric.buildActivity(ObservedFilesActivity::class.java, posted!!.opens()).setup().get()
        val rows = screen.findViewById<RecyclerView>(R.id.rv_image_pick)
        // The list fills asynchronously, so the first row is read only once the adapter has items.
        waitFor { (rows.adapter?.itemCount ?: 0) > 0 }
        assertEquals("report.pdf", rows.rowView(0).findViewById<TextView>(R.id.tvName).text.toString())

        // Switched off, the service stops itself.
        settings.findViewById<View>(com.calvetec.shareme.R.id.switchFiles).performClick()
        // The second click sends another start intent. Delivering it with start id 2 lets the
        // service see the switch is off and stop itself.
        service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 2)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        // Destroyed, it leaves no trends timer running.
        service.destroy()
        waitFor { timers() == timersBefore }
    }

    @Test
    fun trendNotificationOpensTheTrendsPage() {
        // Port 0 takes a free port, and finally stops the backend even when an assertion fails.
        val backend = LocalBackend.start(0)
        try {
            val page = backend.url() + "terms"
            (URL(backend.url() + "trends").openConnection() as HttpURLConnection).run {
                requestMethod = "POST"
                doOutput = true
                // One trend is posted as a JSON array. Its link is the backend's own page, and its
                // source "Local" comes back later as an extra.
                outputStream.use { it.write("""[{"link":"$page","source":"Local","text":"<b>Terms</b>"}]""".toByteArray()) }
                assertEquals(200, responseCode)
            }
            val service = startService()
            var shown: Intent? = null
            // The foreground notification can change while the service runs, so the loop waits
            // until its intent targets TrendsDetailsActivity and keeps that intent.
            waitFor {
                shown = shadowOf(service.get()).lastForegroundNotification?.opens()
                shown?.component?.className == TrendsDetailsActivity::class.java.name
            }
            assertEquals("Local", shown!!.getStringExtra("source"))

            val details = Robolectric.buildActivity(TrendsDetailsActivity::class.java, shown).setup().get()
            // The details screen must load the trend's link into its WebView, and the shadow
            // records the last URL loaded.
            assertEquals(page, shadowOf(details.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        } finally {
            backend.stop()
        }
    }
}
