/*
 * Callback that hands over new RecentFilesModel items together with a start position and an end
 * position.
 */
package com.calvetec.utils.fileexplorerutil.calback

import com.calvetec.utils.fileexplorerutil.model.RecentFilesModel

interface OnRecentFilesRefreshListener {
    fun doRefresh(startPosition: Int, endPosition: Int, newFiles: ArrayList<RecentFilesModel>)
}
