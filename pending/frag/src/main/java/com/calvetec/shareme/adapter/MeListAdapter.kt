package com.calvetec.shareme.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.shareme.R
import com.calvetec.shareme.`object`.MeListObject
import com.calvetec.shareme.activity.ChangeLanguageActivity
import com.calvetec.shareme.activity.ConnectionActivity
import com.calvetec.shareme.activity.HistoryActivity
import com.calvetec.shareme.activity.NotificationSettings
import com.calvetec.shareme.activity.WebActivity
import com.calvetec.shareme.model.Shareable
import com.calvetec.shareme.util.SharableFiles
import java.io.File

/**
 * The rows of the profile tab. Each row's id picks what a tap opens: 1 history, 2 notification
 * settings, 4 about us, 5 privacy policy, 6 the store page to rate the app, 7 a share of the
 * download link, 8 sending this app's own APK to a nearby phone, 9 the language screen, 10 the
 * store's list of more apps.
 */
class MeListAdapter : RecyclerView.Adapter<MeListAdapter.MeViewHolder>() {

    private var meList: MutableList<MeListObject> = ArrayList()

    fun setMeList(meList: MutableList<MeListObject>) {
        this.meList = meList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MeViewHolder =
        MeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_me_list, parent, false))

    override fun getItemCount(): Int = meList.size

    override fun onBindViewHolder(holder: MeViewHolder, position: Int) {
        val row = meList[position]
        holder.icon.setImageResource(row.icon)
        holder.title.text = row.title
        holder.itemView.setOnClickListener { open(it.context, row) }
    }

    private fun open(context: Context, row: MeListObject) {
        val playLink = "https://play.google.com/store/apps/details?id=${context.packageName}"
        val intent = when (row.id) {
            1 -> Intent(context, HistoryActivity::class.java)
            2 -> Intent(context, NotificationSettings::class.java)
            4 -> Intent(context, WebActivity::class.java)
                .putExtra("link", context.getString(R.string.about_url)).putExtra("title", row.title)
            5 -> Intent(context, WebActivity::class.java)
                .putExtra("link", context.getString(R.string.privacy_url)).putExtra("title", row.title)
            6 -> Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
            7 -> Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, "Share App")
                .putExtra(Intent.EXTRA_TEXT, "Best File Sharing app download now. $playLink"), "Share via")
            8 -> {
                val apk = File(context.applicationInfo.sourceDir)
                SharableFiles.selectedSharableFiles = arrayListOf(Shareable(
                    SharableFiles.getUniqueNumber(), context.getString(R.string.app_name),
                    "${context.getString(R.string.app_name)}.apk", "application/vnd.android.package-archive",
                    apk.lastModified(), apk.length(), Uri.fromFile(apk), apk.absolutePath, false
                ))
                Intent(context, ConnectionActivity::class.java).putExtra("isSender", true)
            }
            9 -> Intent(context, ChangeLanguageActivity::class.java)
            10 -> Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=${context.getString(R.string.app_name)}"))
            else -> return
        }
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    class MeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.itemIcon)
        val title: TextView = view.findViewById(R.id.itemName)
    }
}
