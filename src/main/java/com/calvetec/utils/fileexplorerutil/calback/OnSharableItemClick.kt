/*
 * Click callbacks for RecentFilesModel rows. onLongClick returns whether it consumed the press.
 */
package com.calvetec.utils.fileexplorerutil.calback

import com.calvetec.utils.fileexplorerutil.model.RecentFilesModel

interface OnSharableItemClick {
    fun onClick(item: RecentFilesModel, position: Int)
    fun onLongClick(position: Int): Boolean
}
