/*
 * Callbacks for a scan of local files. Documents, archives and apps arrive as Shareable lists,
 * while videos, music and images arrive only as counts.
 */
package com.calvetec.utils.fileexplorerutil.calback

import com.calvetec.utils.fileexplorerutil.model.Shareable

interface GetLocalFilesListener {
    fun getDocuments(documentFiles: ArrayList<Shareable>)
    fun getArchives(archiveFiles: ArrayList<Shareable>)
    fun getApps(appFiles: ArrayList<Shareable>)
    fun getVideosCount(count: Int)
    fun getMusicCount(count: Int)
    fun getImageCount(count: Int)
}
