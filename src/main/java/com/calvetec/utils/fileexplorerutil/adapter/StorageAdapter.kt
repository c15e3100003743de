/*
 * Binds Directory rows, typed 1 to 5 by rowOf, to one shared layout. The view type picks a holder
 * class: image and video holders get a Glide thumbnail, while the others get a fixed icon from
 * iconOf. selectedPaths is held here but changed by the activity, which then calls
 * notifyItemChanged. Binding shows whether a row is chosen through the row's activated state.
 * Clicks and long clicks go straight to the OnItemClick with the bound row.
 */
package com.calvetec.utils.fileexplorerutil.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calvetec.utils.fileexplorerutil.R
import com.calvetec.utils.fileexplorerutil.calback.OnItemClick
import com.calvetec.utils.fileexplorerutil.entity.Directory
import com.calvetec.utils.fileexplorerutil.utils.FileUtils
import com.calvetec.utils.fileexplorerutil.utils.Util
import java.io.File

/**
 * Rows of files and folders, each held by the holder of its type (1 image, 2 video, 3 document,
 * other types and folders by OtherViewHolder). Rows whose path is in selectedPaths show as chosen.
 */
class StorageAdapter(
    private val list: ArrayList<Directory<*>?>,
    private val onItemClick: OnItemClick
) : RecyclerView.Adapter<StorageAdapter.RowHolder>() {

    /**
     * Keyed by path, so duplicate rows in the list share one chosen state.
     */
    val selectedPaths = HashSet<String>()

    open class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivIcon: ImageView = view.findViewById(R.id.ivIcon)
        val tvName: TextView = view.findViewById(R.id.tvName)
        val tvSize: TextView = view.findViewById(R.id.tvSize)
    }

    class ImageViewHolder(view: View) : RowHolder(view)
    class VideoViewHolder(view: View) : RowHolder(view)
    class FileViewHolder(view: View) : RowHolder(view)
    class OtherViewHolder(view: View) : RowHolder(view)

    /**
     * A null row falls back to type 5, which gets the other holder.
     */
    override fun getItemViewType(position: Int): Int = list[position]?.type ?: 5

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_storage, parent, false)
        return when (viewType) {
            1 -> ImageViewHolder(view)
            2 -> VideoViewHolder(view)
            3 -> FileViewHolder(view)
            else -> OtherViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        // A null row is left unbound.
        val directory = list[position] ?: return
        val file = File(directory.path)
        holder.tvName.text = directory.name
        // Folders show no size. For files, length is read on every bind, so sizes follow changes
        // on disk.
        holder.tvSize.text = if (file.isDirectory) "" else FileUtils.getReadableFileSize(file.length())
        holder.itemView.isActivated = directory.path in selectedPaths
        if (holder is ImageViewHolder || holder is VideoViewHolder) {
            Glide.with(holder.ivIcon).load(file).placeholder(R.drawable.images).into(holder.ivIcon)
        } else {
            holder.ivIcon.setImageResource(iconOf(file, directory.type))
        }
        holder.itemView.setOnClickListener { onItemClick.onClick(holder, directory) }
        holder.itemView.setOnLongClickListener {
            // The position is read when the press happens, not when the row was bound.
            onItemClick.onLongClick(holder, directory, holder.adapterPosition)
            true
        }
    }

    override fun getItemCount(): Int = list.size

    companion object {
        /**
         * A folder wins over any type. Audio (type 4) gets the music icon, and the rest go by
         * lowercase suffix. For example, Report.DOCX gets the word icon and an unknown suffix gets
         * the generic file icon.
         */
        fun iconOf(file: File, type: Int): Int = when {
            file.isDirectory -> R.drawable.storage
            type == 4 -> R.drawable.music
            else -> when (Util.extractFileSuffix(file.name).lowercase()) {
                "pdf" -> R.drawable.vw_ic_pdf
                "txt" -> R.drawable.vw_ic_txt
                "doc", "docx" -> R.drawable.vw_ic_word
                "xls", "xlsx" -> R.drawable.vw_ic_excel
                "ppt", "pptx" -> R.drawable.vw_ic_ppt
                "zip", "rar" -> R.drawable.arcive
                else -> R.drawable.vw_ic_file
            }
        }
    }
}
