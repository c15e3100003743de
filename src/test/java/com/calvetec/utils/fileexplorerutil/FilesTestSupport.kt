package com.calvetec.utils.fileexplorerutil

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.calvetec.utils.fileexplorerutil.utils.NewFileUtils
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/** The host's MediaStore Files table: every file and folder on the external storage, newest first. */
class FakeMediaStore : ContentProvider() {
    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val columns = projection ?: arrayOf(MediaStore.Files.FileColumns.DATA)
        val cursor = MatrixCursor(columns)
        Environment.getExternalStorageDirectory().walkTopDown().drop(1).sortedByDescending { it.lastModified() }
            .forEachIndexed { i, f ->
                cursor.addRow(columns.map {
                    when (it) {
                        MediaStore.Files.FileColumns.DATA -> f.absolutePath
                        MediaStore.Files.FileColumns._ID -> i + 1L
                        MediaStore.Files.FileColumns.DISPLAY_NAME -> f.name
                        MediaStore.Files.FileColumns.DATE_MODIFIED -> f.lastModified() / 1000
                        else -> null
                    }
                })
            }
        return cursor
    }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

object FilesTestSupport {
    /** Downloads and the other public folders go inside the storage, as on a phone; MediaStore lists it. */
    fun setUpStorage() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        ShadowEnvironment.addExternalDir("external")
        // FileProvider keeps its roots across tests; each test has a storage of its own.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
        // NewFileUtils keeps its last scan across tests (the share screen's, of another storage): scan this one anew.
        NewFileUtils.initialise(ApplicationProvider.getApplicationContext())
    }

    /** Puts a file on the host's external storage. */
    fun storageFile(path: String, text: String = path): File =
        File(Environment.getExternalStorageDirectory(), path).apply {
            parentFile!!.mkdirs()
            writeText(text)
        }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    fun waitFor(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition not met")
    }

    fun RecyclerView.rowView(position: Int): View {
        scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun RecyclerView.clickRow(position: Int, long: Boolean = false) {
        val view = rowView(position)
        if (long) view.performLongClick() else view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
