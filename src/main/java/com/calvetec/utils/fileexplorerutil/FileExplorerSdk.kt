package com.calvetec.utils.fileexplorerutil

import com.calvetec.utils.fileexplorerutil.entity.SharableMediaFile
import com.calvetec.utils.fileexplorerutil.model.Shareable

/**
 * The host app's hooks into the file explorer: the ad unit for its screens and the listener that
 * takes the files chosen for sending.
 */
class FileExplorerSdk {
    companion object {
        var filesAdUnit: String? = null
        var onSendListener: OnSendListener? = null
    }

    interface OnSendListener {
        fun onSharableFiles(sharables: ArrayList<Shareable>)
        fun onShareMedia(mediaFiles: ArrayList<SharableMediaFile>)
    }
}
