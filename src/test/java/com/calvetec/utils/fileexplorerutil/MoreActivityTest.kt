/*
 * Checks MoreActivity: the document size it shows, the WhatsApp status count it stores, the
 * activity each tile starts, and two of those lists opened from their intents. All files are
 * written before the screen is built, so its background scan sees them.
 */
package com.calvetec.utils.fileexplorerutil

import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.utils.fileexplorerutil.FilesTestSupport.clickRow
import com.calvetec.utils.fileexplorerutil.FilesTestSupport.storageFile
import com.calvetec.utils.fileexplorerutil.FilesTestSupport.waitFor
import com.calvetec.utils.fileexplorerutil.activity.MoreActivity
import com.calvetec.utils.fileexplorerutil.activity.NormalFilePickActivity
import com.calvetec.utils.fileexplorerutil.activity.StorageActivity
import com.calvetec.utils.fileexplorerutil.utils.SpUtil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.widget.TextView

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MoreActivityTest {
    @Before
    fun setUp() = FilesTestSupport.setUpStorage()

    @Test
    fun tilesOpenTheListsTheyNameAndTheListsShowTheirFiles() {
        storageFile("Download/report.pdf", "x".repeat(100))
        storageFile("Documents/notes.docx", "x".repeat(50))
        storageFile("Documents/old.zip")
        storageFile("WhatsApp/Media/.Statuses/s1.jpg")
        val more = Robolectric.buildActivity(MoreActivity::class.java).setup().get()
        // The size text is filled by background work, so the test waits until it is no longer
        // empty.
        waitFor { more.findViewById<TextView>(R.id.tvDocumentSize).text.isNotEmpty() }
        // report.pdf and notes.docx; the zip is no document.
        assertEquals("150 B", more.findViewById<TextView>(R.id.tvDocumentSize).text.toString())
        // A single file sits under WhatsApp/Media/.Statuses, so the stored count is 1.
        assertEquals(1, SpUtil.getSpUtilInstance()!!.getInt(AppConstant.WHATSAPP_FILE_COUNT, 0))

        val tiles = more.findViewById<RecyclerView>(R.id.rvMediaType)
        // Tiles are clicked in order and each started intent is taken at once, so opened[i]
        // belongs to tile i.
        val opened = (0 until tiles.adapter!!.itemCount).map {
            tiles.clickRow(it)
            shadowOf(more).nextStartedActivity
        }
        assertEquals(
            listOf("StorageActivity", "WhatsappActivity", "MediaActivity", "AudioPickActivity", "MediaActivity",
                "NormalFilePickActivity", "NormalFilePickActivity", "StorageActivity"),
            opened.map { it.component!!.shortClassName.substringAfterLast('.') }
        )
        // Tile 2 passes type 1, the value MediaPagersTest's video test also passes to
        // MediaActivity.
        assertEquals(1, opened[2].getIntExtra("type", 0))
        assertEquals(true, opened[0].getBooleanExtra("downloads", false))
        assertEquals("Archives", opened[6].getStringExtra("title"))

        val downloads = Robolectric.buildActivity(StorageActivity::class.java, opened[0]).setup().get()
        // Only report.pdf is under Download, so the downloads list has one row.
        assertEquals(1, downloads.findViewById<RecyclerView>(R.id.rv_image_pick).adapter!!.itemCount)
        val archives = Robolectric.buildActivity(NormalFilePickActivity::class.java, opened[6]).setup().get()
        val rows = archives.findViewById<RecyclerView>(R.id.rv_image_pick)
        waitFor { rows.adapter != null }
        // old.zip is the only archive written, so one row.
        assertEquals(1, rows.adapter!!.itemCount)
        rows.clickRow(0)
        val view = shadowOf(archives).nextStartedActivity
        assertEquals("application/zip", view.type)
        // Tapping the row starts a view intent with the zip MIME type and a content URI from that
        // FileProvider authority.
        assertEquals("share.filetransfer.app.fileprovider", view.data!!.authority)
    }
}
