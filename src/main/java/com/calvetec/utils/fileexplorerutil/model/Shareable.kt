package com.calvetec.utils.fileexplorerutil.model

import android.net.Uri

/**
 * A file the explorer lists and can hand on for sending. Fields, so the host app reads them
 * directly. The no-argument form stands for a folder header's selection state.
 */
class Shareable(
    @JvmField var id: Long = 0,
    @JvmField var friendlyName: String = "",
    @JvmField var fileName: String = "",
    @JvmField var mimeType: String = "",
    @JvmField var date: Long = 0,
    @JvmField var size: Long = 0,
    @JvmField var uri: Uri? = null,
    @JvmField var path: String = "",
    @JvmField var isDirectory: Boolean = false
) {
    @JvmField
    var isSelected = false
}
