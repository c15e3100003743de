package com.calvetec.utils.fileexplorerutil.activity

import com.calvetec.utils.fileexplorerutil.R
import com.calvetec.utils.fileexplorerutil.utils.FileFilter
import java.io.File

/** The storage's files with one of the suffixes of extra "Suffix" (documents by default). */
class NormalFilePickActivity : FileListActivity() {
    override val screenTitle: String get() = intent.getStringExtra("title") ?: getString(R.string.documents)

    override fun load() {
        val suffix = intent.getStringArrayExtra("Suffix") ?: DOCUMENTS.toTypedArray()
        FileFilter.getFiles(this, { folders ->
            show(folders.flatMap { it.files }.map { rowOf(File(it.path)) })
        }, suffix)
    }
}
