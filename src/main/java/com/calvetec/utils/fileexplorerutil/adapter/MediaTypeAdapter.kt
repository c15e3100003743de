/*
 * Binds each MediaType to a tile showing its icon resource and title, and shows the New label only
 * when isNew is set. A tap on the tile reports that item to the listener. The adapter does no
 * navigation itself; what a category opens is up to the listener.
 */
package com.calvetec.utils.fileexplorerutil.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.utils.fileexplorerutil.R
import com.calvetec.utils.fileexplorerutil.calback.OnMediaItemClickListener
import com.calvetec.utils.fileexplorerutil.model.MediaType

/** The More screen's category tiles: icon, title and a "New" mark. */
class MediaTypeAdapter(
    private val list: ArrayList<MediaType>,
    private val listener: OnMediaItemClickListener
) : RecyclerView.Adapter<MediaTypeAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val ivIcon: ImageView = view.findViewById(R.id.ivIcon)
        val tvName: TextView = view.findViewById(R.id.tvName)
        val tvNew: TextView = view.findViewById(R.id.tvNew)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_media_type, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        holder.ivIcon.setImageResource(item.icon)
        holder.tvName.text = item.title
        holder.tvNew.visibility = if (item.isNew) View.VISIBLE else View.GONE
        // The listener is set again on each bind, so a recycled holder reports the item it now
        // shows, not the item it showed earlier.
        holder.itemView.setOnClickListener { listener.onMediaItemClicked(item) }
    }

    override fun getItemCount(): Int = list.size
}
