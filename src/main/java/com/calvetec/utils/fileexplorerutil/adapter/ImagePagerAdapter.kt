/*
 * Pages through ImageFile entries. Each page's layout root is the ImageView itself, which Glide
 * fills from the file path. The name goes into contentDescription for accessibility.
 */
package com.calvetec.utils.fileexplorerutil.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calvetec.utils.fileexplorerutil.R
import com.calvetec.utils.fileexplorerutil.entity.ImageFile
import java.io.File

/** One full-screen page per image. */
class ImagePagerAdapter(private val list: ArrayList<ImageFile>) : RecyclerView.Adapter<ImagePagerAdapter.Holder>() {

    /**
     * The cast in onCreateViewHolder requires item_image_page's root to be an ImageView; otherwise
     * it throws.
     */
    class Holder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_image_page, parent, false) as ImageView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.imageView.contentDescription = list[position].name
        Glide.with(holder.imageView).load(File(list[position].path)).into(holder.imageView)
    }

    override fun getItemCount(): Int = list.size
}
