package com.calvetec.alldownloader.util

import android.net.Uri

/**
 * Callbacks of Utils.DownloadURL, which may call them off the main thread. Each download reports
 * through both families (onUpdateDownload/onProgress, onCompleteDownload/onDownloadComplete,
 * onErrorDownload/onDownloadFailed), so a listener overrides only the ones it needs.
 */
interface DownloadProgressListener {
    fun onStartDownload(filename: String) {}
    fun onStartDownload(filename: String, thumbnail: String, fromLinks: Boolean) {}
    fun onUpdateDownload(progress: Int) {}
    fun onErrorDownload() {}
    fun onCompleteDownload(uri: Uri) {}
    fun onProgress(progress: Int) {}
    fun onDownloadComplete() {}
    fun onDownloadFailed() {}
}
