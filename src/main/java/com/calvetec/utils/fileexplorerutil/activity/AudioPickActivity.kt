/*
 * Shows the audio files that FileFilter reports. Its callback delivers them grouped by folder, and
 * load flattens the groups into one list of rows for the shared list screen.
 */
package com.calvetec.utils.fileexplorerutil.activity

import com.calvetec.utils.fileexplorerutil.R
import com.calvetec.utils.fileexplorerutil.utils.FileFilter
import java.io.File

/** The storage's audio files. */
class AudioPickActivity : FileListActivity() {
    override val screenTitle: String get() = getString(R.string.music)

    override fun load() {
        FileFilter.getAudios(this) { folders ->
            show(folders.flatMap { it.files }.map { rowOf(File(it.path)) })
        }
    }
}
