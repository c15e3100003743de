package com.calvetec.utils.fileexplorerutil.adapter

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.utils.fileexplorerutil.model.RecentFilesModel

/**
 * The tiles row at the top of the files grid (layout item_fragment_local_files): one
 * "local_files" tile per place FilesTabAdapter opens, four to a row.
 */
class LocalFilesView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    init {
        layoutManager = GridLayoutManager(context, 4)
        adapter = FilesTabAdapter(
            context,
            arrayListOf("Images", "Videos", "Music", "Apps", "Received", "Downloads", "WhatsApp", "More")
                .mapTo(ArrayList()) { RecentFilesModel(it, "local_files", "") },
            null
        )
    }
}
