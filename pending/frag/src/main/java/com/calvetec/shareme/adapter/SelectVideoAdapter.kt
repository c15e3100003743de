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
import com.calvetec.shareme.model.Shareable
import com.calvetec.shareme.model.VideoModel
import com.calvetec.shareme.util.AppUtils
import com.calvetec.shareme.util.SharableFiles

/**
 * The picture and video pickers. Row types as the fragments build them: 0 a grid tile, 1 a list
 * row, 2 a date header and 3 an album header, each header followed by its count of items. A tap
 * on an item selects or clears it; a tap on a header selects its whole group, or clears it when
 * all of it is selected.
 */
class SelectVideoAdapter(val context: Context) : RecyclerView.Adapter<SelectVideoAdapter.VideoViewHolder>() {

    private var items = ArrayList<VideoModel>()

    fun setData(items: ArrayList<VideoModel>) {
        this.items = items
    }

    override fun getItemViewType(position: Int): Int = items[position].type

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val layout = when (viewType) {
            0 -> R.layout.item_select_media
            1 -> R.layout.item_select_file
            else -> R.layout.item_select_header
        }
        return VideoViewHolder(LayoutInflater.from(context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        val item = items[position]
        if (item.type >= 2) {
            holder.name?.text = if (item.type == 2) item.dateString else item.albumName
            holder.info.text = item.count.toString()
            holder.select.isSelected = group(position).all { PickerSelection.isSelected(it.uri) }
            holder.itemView.setOnClickListener {
                val group = group(holder.bindingAdapterPosition)
                val select = !group.all { PickerSelection.isSelected(it.uri) }
                PickerSelection.setAll(group.map { Pair(it.uri) { shareable(it) } }, select)
                notifyItemRangeChanged(holder.bindingAdapterPosition, group.size + 1)
            }
            return
        }
        holder.name?.text = item.fileName
        holder.info.text = if (item.type == 1) AppUtils.getFileSize(item.size) else duration(item.duration)
        Glide.with(context).load(item.uri).placeholder(R.drawable.image_placeholder).into(holder.icon!!)
        holder.select.isSelected = PickerSelection.isSelected(item.uri)
        holder.itemView.setOnClickListener {
            holder.select.isSelected = PickerSelection.toggle(item.uri) { shareable(item) }
            headerOf(holder.bindingAdapterPosition)?.let { notifyItemChanged(it) }
        }
    }

    /** The items under the header at position, up to the next header. */
    private fun group(position: Int): List<VideoModel> =
        items.drop(position + 1).takeWhile { it.type < 2 }

    private fun headerOf(position: Int): Int? = (position downTo 0).firstOrNull { items[it].type >= 2 }

    private fun shareable(item: VideoModel) = Shareable(
        SharableFiles.getUniqueNumber(), item.friendlyName, item.fileName, item.mimeType,
        item.date, item.size, item.uri
    )

    /** A video's length as m:ss; pictures have none (-1). */
    private fun duration(millis: Long): String =
        if (millis <= 0) "" else String.format("%d:%02d", millis / 60000, millis / 1000 % 60)

    class VideoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView? = view.findViewById(R.id.itemIcon)
        val name: TextView? = view.findViewById(R.id.itemName)
        val info: TextView = view.findViewById(R.id.itemInfo)
        val select: ImageView = view.findViewById(R.id.itemSelect)
    }
}
