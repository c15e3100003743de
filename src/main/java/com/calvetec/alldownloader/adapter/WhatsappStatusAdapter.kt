/*
 * Shows WhatsApp status media as a RecyclerView of thumbnails, in one of two layouts chosen by the
 * mode string passed in. Binding decides image or video from the file's URI, loads the thumbnail
 * from the file's path with Glide, and sets a click that opens ShowMediaActivity. The extras
 * differ by mode: "Status" items carry a save directory and source path, and any other mode marks
 * the item as already downloaded.
 */
package com.calvetec.alldownloader.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calvetec.alldownloader.R
import com.calvetec.alldownloader.activity.ShowMediaActivity
import com.calvetec.alldownloader.model.WhatsappStatusModel
import com.calvetec.alldownloader.util.Utils
import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics

class WhatsappStatusAdapter (private val context: Context, private var filesList: ArrayList<WhatsappStatusModel>, private var mode: String) :
    RecyclerView.Adapter<WhatsappStatusAdapter.ViewHolder>() {
    var isClicked = false

    /**
     * Any mode other than "Status" gets the saved-item layout, so one adapter instance uses a
     * single layout for all its rows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (this.mode == "Status") {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_whatsapp_status, parent, false)
            return ViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_whatsapp_saved, parent, false)
            return ViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
       try {
            val file = filesList[position]
           // The type comes from a case-sensitive suffix check on the URI string: "a.mp4" becomes
           // video and shows the play icon, while "a.MP4" or any other name stays image.
           var type = "image"
           if (file.uri.toString().endsWith(".mp4")){
               type = "video"
               holder.ivVideoPlay.visibility = View.VISIBLE
           } else{
               holder.ivVideoPlay.visibility = View.GONE
           }
           // Only "Saved" rows show a file name and date; other modes leave those views as the
           // layout set them.
           if (this.mode == "Saved") {
               holder.name.text = file.filename
               holder.date.text = file.date
           }
            Glide.with(context)
                .load(file.path)
                .into(holder.thumbnail)

           holder.itemView.setOnClickListener {
               FirebaseAnalytics.getInstance(it.context).logEvent("WhatsAppStatus_Click", null)
               val intent = Intent(holder.itemView.context, ShowMediaActivity::class.java)
               // Built on every click but only sent in "Status" mode.
               val saveFilePath: String = Utils.RootDirectoryWhatsappShow.toString() + "/"
               intent.putExtra("type", type)
               if (this.mode == "Status") {
                   intent.putExtra("saveFilePath", saveFilePath)
                   intent.putExtra("filePath", file.path)
               } else {
                   intent.putExtra("isDownloaded", true)
               }
               // The URI string is sent in both branches; items outside "Status" mode get it and
               // the downloaded flag but no file paths.
               intent.putExtra("uri", file.uri.toString())
               holder.itemView.context.startActivity(intent)

           }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return filesList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
       val ivVideoPlay: ImageView = itemView.findViewById(R.id.ivVideoPlay)
       val thumbnail: ImageView = itemView.findViewById(R.id.thumbnail)
        val name: TextView = itemView.findViewById(R.id.name)
        val date: TextView = itemView.findViewById(R.id.date)
    }

}
