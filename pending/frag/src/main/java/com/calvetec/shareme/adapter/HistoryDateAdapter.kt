package com.calvetec.shareme.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.shareme.R
import com.calvetec.shareme.model.HistoryModel
import com.calvetec.shareme.model.Shareable
import com.calvetec.shareme.util.AppUtils
import com.calvetec.shareme.util.SharableFiles
import java.io.File

/**
 * One history list (type names the tab it shows): a row per date, in the map's order, holding that
 * date's files. A tap on a file opens it.
 */
class HistoryDateAdapter(val context: Context, val type: String, groups: Map<String, List<HistoryModel>>) :
    RecyclerView.Adapter<HistoryDateAdapter.DateViewHolder>() {

    private val dates = groups.entries.toList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateViewHolder =
        DateViewHolder(LayoutInflater.from(context).inflate(R.layout.item_history_date, parent, false))

    override fun getItemCount(): Int = dates.size

    override fun onBindViewHolder(holder: DateViewHolder, position: Int) {
        holder.date.text = dates[position].key
        holder.files.removeAllViews()
        for (file in dates[position].value) {
            val row = SelectFileAdapter.FileViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_select_file, holder.files, false))
            val uri = Uri.fromFile(File(file.path))
            row.name.text = file.name
            row.info.text = AppUtils.getFileSize(file.size)
            setFileIcon(row.icon, Shareable(0, file.name, file.name, file.mimeType, file.date, file.size, uri, file.path, false))
            row.select.visibility = View.GONE
            row.itemView.setOnClickListener { SharableFiles.openUri(context, uri) }
            holder.files.addView(row.itemView)
        }
    }

    class DateViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val date: TextView = view.findViewById(R.id.itemName)
        val files: LinearLayout = view.findViewById(R.id.itemFiles)
    }
}
