package com.calvetec.shareme.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.shareme.R
import com.calvetec.shareme.model.PreloadedGroup
import com.calvetec.shareme.util.AppUtils
import com.calvetec.shareme.util.SharableFiles

/**
 * The transfer sessions of HistoryActivity: type 1 rows are date headers with their count of
 * sessions, type 0 rows one session each (the other phone, how many files went and their size).
 */
class HistoryAdapter(val context: Context, private val groups: MutableList<PreloadedGroup>) :
    RecyclerView.Adapter<SelectFileAdapter.FileViewHolder>() {

    override fun getItemViewType(position: Int): Int = groups[position].type

    override fun getItemCount(): Int = groups.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SelectFileAdapter.FileViewHolder(
        LayoutInflater.from(context).inflate(
            if (viewType == 1) R.layout.item_select_header else R.layout.item_select_file, parent, false))

    override fun onBindViewHolder(holder: SelectFileAdapter.FileViewHolder, position: Int) {
        val group = groups[position]
        holder.select.visibility = View.GONE
        if (group.type == 1) {
            holder.name.text = group.dateString
            holder.info.text = group.count.toString()
            return
        }
        holder.icon.setImageResource(SharableFiles.getAvatar(group.avatarId))
        holder.name.text = group.other
        holder.info.text = context.getString(
            if (group.isSender) R.string.frag_history_sent else R.string.frag_history_received,
            group.totalCountCompleted, group.totalCount, AppUtils.getFileSize(group.totalBytesCompleted))
    }
}
