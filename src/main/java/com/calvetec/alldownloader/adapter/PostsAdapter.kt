/*
 * Shows saved media files as a square grid, each cell sized to itemWidth, with an optional
 * platform icon per file. Binding loads each file as a thumbnail with Glide, then checks the
 * extension: .mp4 files get a play overlay and open ReelPlayer with the path, and any other file
 * hides the overlay and opens ShowMediaActivity as a downloaded image.
 */
package com.calvetec.alldownloader.adapter

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.alldownloader.R
import com.calvetec.alldownloader.activity.ReelPlayer
import com.calvetec.alldownloader.activity.ShowMediaActivity
import com.bumptech.glide.Glide
import java.io.File
import java.util.Locale

/**
 * When platformIcons is given, it is read with the same index as postsList, so it must hold at
 * least as many entries.
 */
class PostsAdapter(
    private var postsList: ArrayList<File>,
    private var itemWidth: Int,
    private var platformIcons: ArrayList<Int>?
) : RecyclerView.Adapter<PostsAdapter.ItemViewHolder>() {

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivThumbnail: AppCompatImageView = itemView.findViewById(R.id.ivThumbnail)
        var viewVideo: View = itemView.findViewById(R.id.viewVideo)
        var ivVideoPlay: AppCompatImageView = itemView.findViewById(R.id.ivVideoPlay)
        var rlRoot: RelativeLayout = itemView.findViewById(R.id.rlRoot)
        var platform: AppCompatImageView = itemView.findViewById(R.id.platform)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_post, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Width and height both take itemWidth pixels, and the 10 px padding on each side sits
        // inside that square.
        val layoutParams = RelativeLayout.LayoutParams(itemWidth,itemWidth)
        holder.rlRoot.layoutParams = layoutParams
        holder.rlRoot.setPadding(10,10,10,10)
        // When the list is null, this line leaves the platform view's visibility unchanged.
        if (platformIcons!=null){
            holder.platform.visibility=View.VISIBLE
            holder.platform.setImageResource(platformIcons!![position])
        }
        Glide.with(holder.itemView.context).load(Uri.fromFile(postsList[position]))
            .into(holder.ivThumbnail)
        // Lowercasing with Locale.ROOT keeps the check independent of the device locale, so
        // CLIP.MP4 also counts as a video.
        if (postsList[position].absolutePath.lowercase(Locale.ROOT).endsWith(".mp4")){
            // Both branches set the overlay visibility and replace the click listener, because a
            // recycled holder keeps whatever the previous file set.
            holder.viewVideo.visibility=View.VISIBLE
            holder.ivVideoPlay.visibility=View.VISIBLE
            holder.itemView.setOnClickListener {
                val intent = Intent(holder.itemView.context, ReelPlayer::class.java)
                // adapterPosition is read at click time, so the path comes from the row's current
                // position rather than the position at bind.
                intent.putExtra("videoPath",postsList[holder.adapterPosition].absolutePath)
                holder.itemView.context.startActivity(intent)
            }
        }else{
            holder.viewVideo.visibility=View.GONE
            holder.ivVideoPlay.visibility=View.GONE
            holder.itemView.setOnClickListener {
                val intent = Intent(holder.itemView.context, ShowMediaActivity::class.java)
                intent.putExtra("type","image")
                intent.putExtra("uri",Uri.fromFile(File(postsList[holder.adapterPosition].absolutePath)).toString())
                intent.putExtra("isDownloaded",true)
                holder.itemView.context.startActivity(intent)
            }

        }
    }

    override fun getItemCount(): Int {
        return postsList.size
    }


}
