/*
 * Shows a feed of posts in a RecyclerView where each post's cardType picks one of four row
 * layouts: a start header, a video card, a short reel card or a native ad. getItemViewType maps
 * cardType to a type code, onCreateViewHolder inflates the matching data-binding layout, and
 * onBindViewHolder fills it from the posts entry at the same position. Video cards load the last
 * media_list entry as a thumbnail, open PopularReelsActivity with the row position, and start a
 * download through the hosting context, which is cast to DownloadProgressListener. Binding errors
 * are caught and printed, so a bad post leaves its row partly bound and the rest of the list keeps
 * working.
 */
package com.calvetec.alldownloader.adapter

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.calvetec.alldownloader.R
import com.calvetec.alldownloader.activity.PopularReelsActivity
import com.calvetec.alldownloader.databinding.DownloaderActivityAdBinding
import com.calvetec.alldownloader.databinding.DownloaderActivityRvInitialViewsBinding
import com.calvetec.alldownloader.databinding.DownloaderPopularVideosBinding
import com.calvetec.alldownloader.databinding.ItemPopularReelBinding
import com.calvetec.alldownloader.model.Posts
import com.calvetec.alldownloader.util.DownloadProgressListener
import com.calvetec.alldownloader.util.Utils
import com.calvetec.alldownloader.util.requestFeedAd
import com.calvetec.shareme.databinding.LayoutEmptyBinding
import com.calvetec.shareme.util.AllDownloaderUtils
import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerDrawable
import com.google.firebase.analytics.FirebaseAnalytics
import java.io.File

/**
 * posts is a public var read on every bind and count, so whoever replaces it must also notify the
 * adapter to keep the rows in step with the list.
 */
class PopularVideosAdapter(var posts: List<Posts>) :
    RecyclerView.Adapter<ViewHolder>() {
    /**
     * Type codes returned by getItemViewType and compared by value in both create and bind, so any
     * new code has to differ from these four.
     */
    val START_TYPE = 0
    val VIDEO_TYPE = 1
    val AD_TYPE = 2
    val SHORT_REELS_TYPE = 3

    /**
     * Each holder keeps its generated binding, so onBindViewHolder can reach views by id after
     * casting the holder to its class.
     */
    class VideoViewHolder(val view: DownloaderPopularVideosBinding) : ViewHolder(view.root)
    class ReelViewHolder(val view: ItemPopularReelBinding) : ViewHolder(view.root)
    class AdViewHolder(val view: DownloaderActivityAdBinding) : ViewHolder(view.root)
    class RvStartViewHolder(val view: DownloaderActivityRvInitialViewsBinding) : ViewHolder(view.root)
    /**
     * Only created when inflation fails in onCreateViewHolder; onBindViewHolder returns at once
     * for it.
     */
    class EmptyViewHolder(val view: LayoutEmptyBinding) : ViewHolder(view.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        return try {
            when (viewType) {
                VIDEO_TYPE -> {
                    val itemView = DataBindingUtil.inflate<DownloaderPopularVideosBinding>(
                        LayoutInflater.from(context),
                        R.layout.downloader_popular_videos,
                        parent,
                        false
                    )
                    VideoViewHolder(itemView)
                }
                SHORT_REELS_TYPE -> {
                    val itemView = DataBindingUtil.inflate<ItemPopularReelBinding>(
                            LayoutInflater.from(context),
                            R.layout.item_popular_reel,
                            parent,
                            false
                    )
                    ReelViewHolder(itemView)
                }
                AD_TYPE -> {
                    val itemView = DataBindingUtil.inflate<DownloaderActivityAdBinding>(
                        LayoutInflater.from(context),
                        R.layout.downloader_activity_ad,
                        parent,
                        false
                    )
                    AdViewHolder(itemView)
                }
                else -> {
                    // START_TYPE (0) and any code not matched above land here and use the
                    // initial-views layout, which onBindViewHolder never fills with data.
                    val itemView = DataBindingUtil.inflate<DownloaderActivityRvInitialViewsBinding>(
                        LayoutInflater.from(context),
                        R.layout.downloader_activity_rv_initial_views,
                        parent,
                        false
                    )
                    RvStartViewHolder(itemView)
                }
            }
        } catch (e: Exception) {
            // If any inflate throws, an empty layout is returned so the RecyclerView still gets a
            // holder; that row then shows nothing.
            val itemView = DataBindingUtil.inflate<LayoutEmptyBinding>(
                LayoutInflater.from(context),
                com.calvetec.shareme.R.layout.layout_empty,
                parent,
                false
            )
            EmptyViewHolder(itemView)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            val context = holder.itemView.context
            // Fallback holders have no data views, so binding stops before the view type is looked
            // up.
            if (holder is EmptyViewHolder)
                return
            // The type is read again from posts at this position, and the casts below rely on it
            // matching the class of the holder that was created for the row.
            val viewType = getItemViewType(position)
            if (viewType == AD_TYPE) {
                //Ad Row
                try {
                    // An ad is requested into llAdLayout on every bind, including when a recycled
                    // ad row is bound again; a failure here is printed without affecting other
                    // rows.
                    requestFeedAd(
                        (holder as AdViewHolder).view.llAdLayout,
                        AllDownloaderUtils.admobNative
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (viewType == VIDEO_TYPE) {
                val mVh = holder as VideoViewHolder
                //Card Row
                val contentModel = posts[position].content!!
                val mediaList = contentModel.media_list

                val postId = posts[position].post_id

                //Download Button
                mVh.view.downloadBtn.setOnClickListener {
                    // The click is logged before the file check, so a fresh download and a repeat
                    // prompt are each counted once.
                    FirebaseAnalytics.getInstance(context)
                        .logEvent("PopularVideos_Download", null)
                    // The name comes only from postId, e.g. post_id 42 gives PopularVideo_42.mp4
                    // under RootDirectoryPopularVideos, and the same file name is passed to
                    // DownloadURL below.
                    val file = File(
                        Utils.RootDirectoryPopularVideos
                            .absolutePath + "/" + "PopularVideo_${postId}.mp4"
                    )
                    // An existing file brings up a Yes/No dialog; only Yes repeats the two
                    // download calls, and No closes the dialog without doing anything.
                    if (file.exists()) {
                        //Dialog
                        val alertDialog = AlertDialog.Builder(context)
                            .setTitle("File already exists").setMessage(
                                "Do you want to download it again?"
                            )
                            .setPositiveButton(
                                "Yes"
                            ) { _: DialogInterface?, _: Int ->
                                try {
                                    (context as DownloadProgressListener).onStartDownload(
                                        "PopularVideo_${postId}",
                                        mediaList[mediaList.size - 1],
                                        false
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                // Runs even if onStartDownload failed, because that failure is
                                // caught in its own try.
                                Utils.DownloadURL(
                                    "",
                                    contentModel.video_url,
                                    "/StatusSaver/PopularVideos/",
                                    context,
                                    "PopularVideo_${postId}.mp4",
                                    context as DownloadProgressListener
                                )
                            }
                            .setNegativeButton(
                                "No"
                            ) { _: DialogInterface?, _: Int -> }
                            .create()
                        alertDialog.show()
                        // getColor with a Theme argument exists from API 23, so older devices keep
                        // the default button colours; getButton is called after show because the
                        // buttons do not exist before that.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                                .setTextColor(context.resources.getColor(R.color.colorPrimary, context.theme))
                            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                .setTextColor(context.resources.getColor(R.color.colorPrimary, context.theme))
                        }
                    } else {
                        // Notifies the host with the name without extension and the same last
                        // media_list entry used for the thumbnail, before the file request is
                        // made.
                        try {
                            (context as DownloadProgressListener).onStartDownload(
                                "PopularVideo_${postId}",
                                mediaList[mediaList.size - 1],
                                false
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        Utils.DownloadURL(
                            "",
                            contentModel.video_url,
                            "/StatusSaver/PopularVideos/",
                            context,
                            "PopularVideo_${postId}.mp4",
                            context as DownloadProgressListener
                        )
                    }
                }
                // An empty media_list throws here, and the outer catch then skips the rest of the
                // binding, so the video click handler below is never set for that row.
                Glide.with(context)
                    .load(mediaList[mediaList.size - 1])
                    .placeholder(ShimmerDrawable())
                    .error(R.drawable.placeholder)
                    .into(mVh.view.video)

                //Open Full Screen Video
                mVh.view.video.setOnClickListener {
                    FirebaseAnalytics.getInstance(context).logEvent("PopularVideos_Click", null)
                    // The extra is the bind-time position in this whole list, ad and start rows
                    // included, e.g. the fourth row sends 3.
                    context.startActivity(
                        Intent(context, PopularReelsActivity::class.java).putExtra(
                            "position",
                            position
                        )
                    )
                }
            } else if (viewType == SHORT_REELS_TYPE) {
                //Card Row
                val mVh = holder as ReelViewHolder
                // Reel rows follow the same content and media_list rules as video cards but have
                // no download button.
                val contentModel = posts[position].content!!
                val mediaList = contentModel.media_list

                Glide.with(context)
                        .load(mediaList[mediaList.size - 1])
                        .placeholder(ShimmerDrawable())
                        .error(R.drawable.placeholder)
                        .into(mVh.view.video)

                //Open Full Screen Video
                mVh.view.video.setOnClickListener {
                    // Uses a different event name from video cards, so the two row kinds are
                    // counted apart.
                    FirebaseAnalytics.getInstance(context).logEvent("Home_PopularVideos_Click", null)
                    context.startActivity(
                            Intent(context, PopularReelsActivity::class.java).putExtra(
                                    "position",
                                    position
                            )
                    )
                }

                // Description takes priority over caption. If both are null or empty, the text is
                // cleared, so a recycled view does not keep the previous row's text.
                if (contentModel.description.isNullOrEmpty()){
                    if (!contentModel.caption.isNullOrEmpty())
                        mVh.view.description.text = contentModel.caption
                    else mVh.view.description.text = ""
                } else {
                    mVh.view.description.text = contentModel.description
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        // One row per post; ad and start rows are entries in posts, and the adapter inserts
        // nothing of its own.
        return posts.size
    }

    override fun getItemViewType(position: Int): Int {
        // Matching is exact and case-sensitive, e.g. "reel" gives 3, while "Reel" or a null
        // cardType gives VIDEO_TYPE.
        return when (posts[position].cardType) {
            "ad" -> AD_TYPE
            "reel" -> SHORT_REELS_TYPE
            "start" -> START_TYPE
            else -> VIDEO_TYPE
        }
    }
}
