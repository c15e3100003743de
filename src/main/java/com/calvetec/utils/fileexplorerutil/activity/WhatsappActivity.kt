/*
 * Lists status images and videos from the first of two base paths whose .Statuses folder exists,
 * trying the scoped path first. Files are sorted newest modified first. Dot-files and rows of any
 * other type are dropped, and when neither folder exists the list is empty.
 */
package com.calvetec.utils.fileexplorerutil.activity

import com.calvetec.utils.fileexplorerutil.AppConstant
import com.calvetec.utils.fileexplorerutil.R
import java.io.File

/** The WhatsApp statuses on the storage (images and videos), newest first. */
class WhatsappActivity : FileListActivity() {
    override val screenTitle: String get() = getString(R.string.whatsapp)

    override fun load() {
        val statuses = listOf(AppConstant.WHATSAPP_BASE_PATH_SCOPED, AppConstant.WHATSAPP_BASE_PATH)
            .map { File("$it/.Statuses") }.firstOrNull { it.isDirectory }
        val rows = statuses?.listFiles()?.filter { !it.name.startsWith(".") }
            ?.sortedByDescending { it.lastModified() }?.map { rowOf(it) }
        show(rows?.filter { it.type == 1 || it.type == 2 } ?: emptyList())
    }
}
