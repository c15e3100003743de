/*
 * Browses one folder at a time, starting at root. The extras choose root, and downloads wins when
 * both are set. root is computed once, on first use. current is the folder on screen, with null
 * meaning root. open moves into a tapped folder and reloads; back moves to the parent folder until
 * root is reached, then leaves the screen.
 */
package com.calvetec.utils.fileexplorerutil.activity

import android.os.Environment
import com.calvetec.utils.fileexplorerutil.R
import com.calvetec.utils.fileexplorerutil.entity.Directory
import java.io.File

/**
 * Browses a folder of the storage: Downloads (extra downloads), the app's received files (extra
 * received) or the whole storage. A folder opens in place; back goes up to where it started.
 */
class StorageActivity : FileListActivity() {
    private val root: File by lazy {
        when {
            intent.getBooleanExtra("downloads", false) ->
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            intent.getBooleanExtra("received", false) ->
                File(Environment.getExternalStorageDirectory(), getString(R.string.app_name))
            else -> Environment.getExternalStorageDirectory()
        }
    }
    private var current: File? = null

    override val screenTitle: String
        get() = getString(
            when {
                intent.getBooleanExtra("downloads", false) -> R.string.downloads
                intent.getBooleanExtra("received", false) -> R.string.files_received
                else -> R.string.storage
            }
        )

    override fun load() {
        val folder = current ?: root
        // Entries whose names start with a dot are skipped. An unreadable folder, where listFiles
        // returns null, shows as empty.
        val entries = folder.listFiles()?.filter { !it.name.startsWith(".") } ?: emptyList()
        // Folders come first, then names ignoring case. For example, folder B, a.txt and C.txt
        // sort in that order.
        show(entries.sortedWith(compareBy({ !it.isDirectory }, { it.name.lowercase() })).map { rowOf(it) })
    }

    override fun open(directory: Directory<*>, position: Int) {
        val file = File(directory.path)
        if (file.isDirectory) {
            current = file
            load()
        } else {
            super.open(directory, position)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val folder = current
        // Compared by path equality, so back stops exactly at root.
        if (folder != null && folder != root) {
            current = folder.parentFile
            load()
        } else {
            super.onBackPressed()
        }
    }
}
