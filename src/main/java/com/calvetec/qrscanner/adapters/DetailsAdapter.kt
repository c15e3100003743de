/*
 * Binds each Details item to one inflated item_qr_details row by position. The title view is
 * hidden when the title is empty, so the row shows only the value.
 */
package com.calvetec.qrscanner.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.qrscanner.R
import com.calvetec.qrscanner.models.Details

/** The rows of a result screen: a title (left out when empty) and its value. */
class DetailsAdapter(private val context: Context, private val items: ArrayList<Details>) :
    RecyclerView.Adapter<DetailsAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.detailTitle)
        val value: TextView = view.findViewById(R.id.detailValue)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_qr_details, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        // Visibility is set both ways because holders are recycled, and a row that hid its title
        // would otherwise pass that on to the next item.
        holder.title.visibility = if (item.title.isEmpty()) View.GONE else View.VISIBLE
        holder.value.text = item.value
    }

    override fun getItemCount(): Int = items.size
}
