package com.calvetec.shareme.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calvetec.shareme.R
import com.calvetec.shareme.listeners.OnFileItemClick
import com.calvetec.shareme.model.Shareable
import com.calvetec.shareme.util.AppUtils

/**
 * Rows of files and folders (the file picker, the app picker). A tap on a folder opens it through
 * the listener; a tap on a file selects or clears it.
 */
open class SelectFileAdapter(val context: Context, val listener: OnFileItemClick?) :
    RecyclerView.Adapter<SelectFileAdapter.FileViewHolder>() {

    private var files = ArrayList<Shareable>()

    open fun setData(files: ArrayList<Shareable>) {
        this.files = files
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder =
        FileViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_file, parent, false))

    override fun getItemCount(): Int = files.size

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        val file = files[position]
        holder.name.text = file.fileName
        holder.info.text = if (file.isDirectory) context.getString(R.string.frag_folder) else AppUtils.getFileSize(file.size)
        setFileIcon(holder.icon, file)
        holder.select.visibility = if (file.isDirectory) View.GONE else View.VISIBLE
        holder.select.isSelected = PickerSelection.isSelected(file.uri)
        holder.itemView.setOnClickListener {
            if (file.isDirectory) {
                listener?.onClick(holder, file, holder.bindingAdapterPosition)
            } else {
                holder.select.isSelected = PickerSelection.toggle(file.uri) { file }
            }
        }
    }

    class FileViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.itemIcon)
        val name: TextView = view.findViewById(R.id.itemName)
        val info: TextView = view.findViewById(R.id.itemInfo)
        val select: ImageView = view.findViewById(R.id.itemSelect)
    }
}

/** A folder icon, an app's own icon for an APK, a thumbnail for a picture or video, else a file icon. */
internal fun setFileIcon(icon: ImageView, file: Shareable) {
    val mime = file.mimeType ?: ""
    when {
        file.isDirectory -> icon.setImageResource(R.drawable.frag_ic_folder)
        mime == "application/vnd.android.package-archive" && file.path != null -> {
            val pm = icon.context.packageManager
            val info = pm.getPackageArchiveInfo(file.path, 0)?.applicationInfo
            info?.sourceDir = file.path
            info?.publicSourceDir = file.path
            icon.setImageDrawable(info?.loadIcon(pm) ?: icon.context.getDrawable(R.drawable.icon_apps))
        }
        mime.startsWith("image") || mime.startsWith("video") ->
            Glide.with(icon.context).load(file.uri).placeholder(R.drawable.image_placeholder).into(icon)
        mime.startsWith("audio") -> icon.setImageResource(R.drawable.icon_music)
        else -> icon.setImageResource(R.drawable.frag_ic_file)
    }
}
