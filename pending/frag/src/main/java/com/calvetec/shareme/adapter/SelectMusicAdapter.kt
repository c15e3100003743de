package com.calvetec.shareme.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.shareme.R
import com.calvetec.shareme.model.MusicModel
import com.calvetec.shareme.model.Shareable
import com.calvetec.shareme.util.AppUtils
import com.calvetec.shareme.util.SharableFiles

/**
 * The music picker. Row types as SelectMusicFragment builds them: 0 a song, and headers 1 letter,
 * 2 album, 3 artist, 4 folder, each with its count of songs. A tap on a song selects or clears
 * it; a tap on a header selects its whole group, or clears it when all of it is selected.
 */
class SelectMusicAdapter(val context: Context, private var songs: ArrayList<MusicModel>) :
    RecyclerView.Adapter<SelectMusicAdapter.MusicViewHolder>() {

    fun setData(songs: ArrayList<MusicModel>) {
        this.songs = songs
    }

    override fun getItemViewType(position: Int): Int = if (songs[position].type == 0) 0 else 1

    override fun getItemCount(): Int = songs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicViewHolder =
        MusicViewHolder(LayoutInflater.from(context).inflate(
            if (viewType == 0) R.layout.item_select_file else R.layout.item_select_header, parent, false))

    override fun onBindViewHolder(holder: MusicViewHolder, position: Int) {
        val song = songs[position]
        if (song.type != 0) {
            holder.name.text = when (song.type) {
                1 -> song.alphabhet
                2 -> song.albumModel?.title
                3 -> song.artist
                else -> song.folder
            } ?: "Others"
            holder.info.text = song.count.toString()
            holder.select.isSelected = group(position).all { PickerSelection.isSelected(it.uri) }
            holder.itemView.setOnClickListener {
                val group = group(holder.bindingAdapterPosition)
                val select = !group.all { PickerSelection.isSelected(it.uri) }
                PickerSelection.setAll(group.map { Pair(it.uri) { shareable(it) } }, select)
                notifyItemRangeChanged(holder.bindingAdapterPosition, group.size + 1)
            }
            return
        }
        holder.name.text = song.song
        holder.info.text = "${song.artist ?: ""}  ${AppUtils.getFileSize(song.size)}"
        holder.icon?.setImageResource(R.drawable.icon_music)
        holder.select.isSelected = PickerSelection.isSelected(song.uri)
        holder.itemView.setOnClickListener {
            holder.select.isSelected = PickerSelection.toggle(song.uri) { shareable(song) }
            (holder.bindingAdapterPosition downTo 0).firstOrNull { songs[it].type != 0 }
                ?.let { notifyItemChanged(it) }
        }
    }

    /** The songs under the header at position, up to the next header. */
    private fun group(position: Int): List<MusicModel> = songs.drop(position + 1).takeWhile { it.type == 0 }

    private fun shareable(song: MusicModel) = Shareable(
        SharableFiles.getUniqueNumber(), song.song, song.fileName, song.mimeType, song.date, song.size, song.uri
    )

    class MusicViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView? = view.findViewById(R.id.itemIcon)
        val name: TextView = view.findViewById(R.id.itemName)
        val info: TextView = view.findViewById(R.id.itemInfo)
        val select: ImageView = view.findViewById(R.id.itemSelect)
    }
}
