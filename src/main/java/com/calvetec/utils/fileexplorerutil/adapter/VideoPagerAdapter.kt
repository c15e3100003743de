/*
 * Pages through VideoFile entries, each showing a frame of the video loaded by Glide and the
 * video's name. A tap anywhere on the page starts VideoViewActivity with that video's path, so
 * playback happens outside the pager.
 */
package com.calvetec.utils.fileexplorerutil.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calvetec.utils.fileexplorerutil.R
import com.calvetec.utils.fileexplorerutil.activity.VideoViewActivity
import com.calvetec.utils.fileexplorerutil.entity.VideoFile
import java.io.File

/** One full-screen page per video: its first frame and name; a tap plays it. */
class VideoPagerAdapter(private val list: ArrayList<VideoFile>) : RecyclerView.Adapter<VideoPagerAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val ivFrame: ImageView = view.findViewById(R.id.ivFrame)
        val tvName: TextView = view.findViewById(R.id.tvName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_video_page, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val video = list[position]
        holder.tvName.text = video.name
        // Glide takes a still frame from the local video file itself, so no separate thumbnail is
        // needed.
        Glide.with(holder.ivFrame).load(File(video.path)).into(holder.ivFrame)
        // The listener captures this bind's video, and rebinding a recycled page replaces it.
        holder.itemView.setOnClickListener {
            val context = it.context
            context.startActivity(Intent(context, VideoViewActivity::class.java).putExtra("videoPath", video.path))
        }
    }

    override fun getItemCount(): Int = list.size
}
