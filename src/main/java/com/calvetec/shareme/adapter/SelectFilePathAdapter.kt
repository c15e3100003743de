/*
 * Shows each FilePathModel's name in a TextView that is itself the item view. A tap reports the
 * entry and its current adapter position to the listener.
 */
package com.calvetec.shareme.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.shareme.R
import com.calvetec.shareme.listeners.OnPathItemClick
import com.calvetec.shareme.model.FilePathModel

/** The breadcrumb of the file picker: one entry per level, Home first; a tap goes back to it. */
class SelectFilePathAdapter(val context: Context, val listener: OnPathItemClick) :
    RecyclerView.Adapter<SelectFilePathAdapter.PathViewHolder>() {

    private var paths = ArrayList<FilePathModel>()

    /**
     * Does not notify, so the caller must refresh after swapping.
     */
    fun setData(paths: ArrayList<FilePathModel>) {
        this.paths = paths
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PathViewHolder =
        PathViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_path, parent, false) as TextView)

    override fun getItemCount(): Int = paths.size

    override fun onBindViewHolder(holder: PathViewHolder, position: Int) {
        val path = paths[position]
        holder.name.text = path.name
        // The position is read at tap time, so it stays right after entries shift; it is
        // NO_POSITION while the row is being removed.
        holder.name.setOnClickListener { listener.onPathClick(path, holder.bindingAdapterPosition) }
    }

    class PathViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)
}
