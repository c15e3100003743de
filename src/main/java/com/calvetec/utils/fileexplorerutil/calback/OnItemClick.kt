/*
 * Row click callbacks from StorageAdapter. The long-click callback also carries the adapter
 * position read when the press happens.
 */
package com.calvetec.utils.fileexplorerutil.calback

import androidx.recyclerview.widget.RecyclerView
import com.calvetec.utils.fileexplorerutil.entity.Directory

interface OnItemClick {
    fun onClick(holder: RecyclerView.ViewHolder, directory: Directory<*>)
    fun onLongClick(holder: RecyclerView.ViewHolder, directory: Directory<*>, position: Int)
}
