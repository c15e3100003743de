package com.calvetec.shareme.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.shareme.R
import com.calvetec.shareme.listeners.OnNearbyPeopleClick
import com.calvetec.shareme.util.SharableFiles
import org.json.JSONObject

/**
 * The phones found nearby, as a grid of avatars with names. devices holds each one's details (the
 * JSON it advertises: name, avatarId, ...) and endpoints its endpoint id, index for index. A tap
 * asks to connect to that phone.
 */
class NearbyPeopleAdapter(
    private val devices: ArrayList<String>,
    private val endpoints: ArrayList<String>,
    private val listener: OnNearbyPeopleClick
) : RecyclerView.Adapter<NearbyPeopleAdapter.PeopleViewHolder>() {

    fun addDevice(deviceDetails: String, endpointId: String) {
        devices.add(deviceDetails)
        endpoints.add(endpointId)
        notifyItemInserted(devices.size - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PeopleViewHolder =
        PeopleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_nearby_people, parent, false))

    override fun getItemCount(): Int = devices.size

    override fun onBindViewHolder(holder: PeopleViewHolder, position: Int) {
        val device = JSONObject(devices[position])
        holder.avatar.setImageResource(SharableFiles.getAvatar(device.optInt("avatarId")))
        holder.name.text = device.optString("name")
        holder.itemView.setOnClickListener {
            val at = holder.bindingAdapterPosition
            listener.onAvatarClick(devices[at], endpoints[at])
        }
    }

    class PeopleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: ImageView = view.findViewById(R.id.itemIcon)
        val name: TextView = view.findViewById(R.id.itemName)
    }
}
