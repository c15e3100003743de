/*
 * Backs a RecyclerView of reel posts that plays, downloads and shares videos, giving each bound
 * row its own ExoPlayer and an overlay of seek, play and fullscreen controls. onBindViewHolder
 * wires the row's buttons and calls setBigVideoUrl, which builds and prepares that row's player.
 * The adapter keeps one shared reference, currentSimpleExoPlayer, so that a newly ready player
 * pauses the one tracked before it. Attach, detach and recycle callbacks start, pause and release
 * row players. Share actions use a local file named from the post id. If that file is absent, they
 * fall back to the download button, which re-enables all three buttons when the download finishes
 * or fails.
 */
package com.calvetec.alldownloader.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.alldownloader.R
import com.calvetec.alldownloader.databinding.ItemPopularVideoBinding
import com.calvetec.alldownloader.model.Posts
import com.calvetec.alldownloader.util.DownloadProgressListener
import com.calvetec.alldownloader.util.Listeners
import com.calvetec.alldownloader.util.Utils
import com.calvetec.shareme.activity.ConnectionActivity
import com.calvetec.shareme.model.Shareable
import com.calvetec.shareme.util.AllDownloaderUtils
import com.calvetec.shareme.util.SharableFiles
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import java.io.File

/**
 * reelsList is appended to by onUpdate and read by position in onBindViewHolder.
 * videoPlayerListener receives the end-of-video events that this adapter gets through its own
 * onVideoEnded.
 */
class ReelPlayerAdapter(
    private val reelsList: ArrayList<Posts>,
    private var videoPlayerListener: Listeners.VideoPlayerListener? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Listeners.OnViewDetachedFromWindow,
    Listeners.OnViewAttachedToWindow, Listeners.VideoPlayerListener {
    /**
     * Only view type. getItemViewType always returns it, so the check in onBindViewHolder always
     * passes.
     */
    private var VIDEO = 0
    /**
     * Tracks the player treated as active. setBigVideoUrl sets it for the first bound row, and the
     * onReady callback swaps it to any other player that becomes ready with playWhenReady set.
     */
    var currentSimpleExoPlayer: ExoPlayer? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding: ItemPopularVideoBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.item_popular_video,
                parent, false
            )
        return VideoViewHolder(binding)
    }

    override fun getItemViewType(position: Int): Int {
        return VIDEO
    }

    /**
     * Called through the Listeners interface, not by RecyclerView itself. Only StyledPlayerView
     * instances are started, and the start is deferred by 100 ms on the main looper.
     */
    override fun onViewAttachedToWindow(v: View, position: Int) {
        Log.d("onViewAttached","onViewAttachedToWindow")
        if (v is StyledPlayerView) {
            Handler(Looper.getMainLooper()).postDelayed({
                v.player?.playWhenReady = true
            },100)
        }
    }

    /**
     * Pauses without releasing, so a view that is detached and later attached again keeps its
     * prepared media.
     */
    override fun onViewDetachedFromWindow(v: View, position: Int) {
        Log.d("onViewDetached","onViewDetachedFromWindow")
        if (v is StyledPlayerView) {
            v.player?.playWhenReady = false
        }
    }

    /**
     * Each bind builds a new ExoPlayer, so the old one is released here when the row is recycled.
     * After release it is still assigned to the view until the next bind replaces it.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is VideoViewHolder) {
            holder.view.newsItemVideo.player?.playWhenReady = false
            holder.view.newsItemVideo.player?.release()
        }
    }

    override fun getItemCount(): Int {
        return reelsList.size
    }

    /**
     * The play, share and download listeners are reattached on every bind, so they always act on
     * the post at the current position.
     */
    @SuppressLint("NotifyDataSetChanged", "ClickableViewAccessibility")
    override fun onBindViewHolder(
        mainHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (getItemViewType(position) == VIDEO) {
            val holder = mainHolder as VideoViewHolder
            val postItem = reelsList[position]
            // The download button is only ever made visible here, never hidden. A recycled row
            // keeps whatever visibility it had before. content is force-unwrapped, so a post
            // without content throws.
            if (!postItem.content!!.video_url.isNullOrEmpty())
                holder.view.downloadBtn.visibility = View.VISIBLE
            holder.view.sharekaroBtn.setOnClickListener {
                val context = holder.itemView.context
                onShareKaroBtnClicked(
                    holder,
                    context,
                    postItem
                )
            }
            holder.view.shareBtn.setOnClickListener {
                val context = holder.itemView.context
                onShareClicked(
                    holder,
                    context,
                    postItem
                )
            }
            // All download paths, including the fallbacks from both share buttons, go through this
            // listener.
            holder.view.downloadBtn.setOnClickListener {
                val context = holder.itemView.context
                onDownloadClicked(
                    holder,
                    context,
                    postItem,
                )
            }
            val newsItemVideo = holder.view.newsItemVideo
            setBigVideoUrl(
                holder, newsItemVideo, postItem.content!!.video_url, position, this
            )
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds. For example, 3,725,000 ms becomes 3725
     * s, which gives 01:02:05, and 125,000 ms gives 02:05 because hours is zero. Hours wrap at 24.
     */
    fun convertTime(milliSeconds: Long): String {
        val totalSeconds = milliSeconds / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600 % 24
        return if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }

    /**
     * Builds and prepares the row's player, registers state callbacks, then wires the overlay
     * controls. Every listener captures this player and this position, so both stay fixed until
     * the row is bound again.
     */
    private fun setBigVideoUrl(
        holder: VideoViewHolder,
        view: StyledPlayerView,
        url: String?,
        position: Int,
        adapterListener: Listeners.VideoPlayerListener
    ) {
        val simpleExoPlayer = ExoPlayer.Builder(view.context).build()
        view.player = simpleExoPlayer
        // A null url parses as an empty Uri, so the player is still built and prepared.
        val uri = Uri.parse(url ?: "")
        val mediaSource = buildMediaSource(view, uri)
        simpleExoPlayer.seekTo(0, 0)
        // Only the first player built while the field is null becomes current here. Later players
        // take over in onReady.
        if (currentSimpleExoPlayer == null) {
            currentSimpleExoPlayer = simpleExoPlayer
        }
        // With resetPosition set to false, the seekTo(0, 0) above remains the start point.
        simpleExoPlayer.setMediaSource(mediaSource!!, false)
        simpleExoPlayer.prepare()
        try {
            simpleExoPlayer.addListener(
                AllDownloaderUtils.getExoPlayerListener(object :
                    AllDownloaderUtils.ExoPlayerListener {
                    override fun onReady(playWhenReady: Boolean, reason: Int) {
                        // Only one player plays at a time: pause the previous one
                        if (playWhenReady) {
                            // The previous player is paused before the reference moves, so the old
                            // instance is still reachable when it is stopped.
                            if (currentSimpleExoPlayer != null && currentSimpleExoPlayer != simpleExoPlayer) {
                                currentSimpleExoPlayer!!.playWhenReady = false
                                currentSimpleExoPlayer!!.playbackState
                                currentSimpleExoPlayer = simpleExoPlayer
                            }
                        }
                    }

                    override fun onStateChanged(playbackState: Int) {
                        if (playbackState == Player.STATE_ENDED) {
                            // The position passed on is the one captured at bind time. The player
                            // then rewinds so a later play starts from the beginning.
                            adapterListener.onVideoEnded(position, simpleExoPlayer.duration)
                            simpleExoPlayer.seekTo(0)
                        }
                    }
                })
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // The built-in controller is disabled. The custom playController overlay below replaces
        // it.
        holder.view.newsItemVideo.useController = false
        // Keeps the seek bar in sync with playback while the controls are shown
        val updateSeekBar: Runnable = object : Runnable {
            // Reposts itself every 1000 ms only while playController is visible. Once the overlay
            // hides, the loop ends after its next run.
            override fun run() {
                try {
                    val duration = simpleExoPlayer.duration
                    // Duration is unknown (not positive) before the media is prepared, so the max
                    // is left unchanged until then.
                    if (duration > 0) {
                        holder.view.seekbar.max = duration.toInt()
                    }
                    holder.view.seekbar.progress = simpleExoPlayer.currentPosition.toInt()
                    if (holder.view.playController.visibility == View.VISIBLE) {
                        Handler(Looper.getMainLooper()).postDelayed(this, 1000L)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
        holder.view.seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags seek. Progress set by updateSeekBar has fromUser false and does
                // not feed back into the player.
                if (fromUser) {
                    simpleExoPlayer.seekTo(progress.toLong())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

        holder.view.videoFrame.setOnClickListener {
            try {
                // A tap shows the overlay, sets the play or pause icon from the current state and
                // restarts the seek-bar loop. A tap while it is showing hides it.
                if (holder.view.playController.visibility == View.GONE) {
                    holder.view.playController.visibility = View.VISIBLE
                    if (simpleExoPlayer.isPlaying) {
                        holder.view.playVideo.setImageResource(R.drawable.ic_podcast_pause_white)
                    } else {
                        holder.view.playVideo.setImageResource(R.drawable.ic_podcast_play_white)
                    }
                    Handler(Looper.getMainLooper()).post(updateSeekBar)
                    // Auto-hides 4000 ms after being shown. This also stops the seek-bar loop at
                    // its next run.
                    Handler(Looper.getMainLooper()).postDelayed({
                        try {
                            holder.view.playController.visibility = View.GONE
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }, 4000L)
                } else {
                    holder.view.playController.visibility = View.GONE
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        // Skips 10,000 ms in either direction from the current position.
        holder.view.forwardVideo.setOnClickListener {
            simpleExoPlayer.seekTo(simpleExoPlayer.currentPosition + 10000)
        }
        holder.view.backwardVideo.setOnClickListener {
            simpleExoPlayer.seekTo(simpleExoPlayer.currentPosition - 10000)
        }
        holder.view.playVideo.setOnClickListener {
            if (simpleExoPlayer.isPlaying) {
                holder.view.playVideo.setImageResource(R.drawable.ic_podcast_play_white)
                simpleExoPlayer.playWhenReady = false
            } else {
                holder.view.playVideo.setImageResource(R.drawable.ic_podcast_pause_white)
                // After playback has ended, the position sits at or past the duration, so the
                // video rewinds to 0 before resuming.
                if (simpleExoPlayer.duration <= simpleExoPlayer.currentPosition) {
                    simpleExoPlayer.seekTo(0)
                }
                simpleExoPlayer.playWhenReady = true
            }
        }
        // Empty listener that consumes taps on the overlay so they do not reach videoFrame and
        // toggle it closed.
        holder.view.playController.setOnClickListener { }

        // Runs the seek-bar update once at bind time. Because the overlay starts hidden, it does
        // not repeat until the overlay is opened.
        Handler(Looper.getMainLooper()).post(updateSeekBar)

        // The icon shows expand in portrait and shrink in landscape.
        val orientation = holder.itemView.context.resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            holder.view.exoFullscreenIcon.setImageResource(R.drawable.ic_downloader_fullscreen_expand)
        } else {
            holder.view.exoFullscreenIcon.setImageResource(R.drawable.ic_downloader_fullscreen_skrink)
        }
        holder.view.exoFullscreenIcon.setOnClickListener {
            try {
                // Requests the opposite of the current orientation. This assumes the item's
                // context is an Activity, and a ClassCastException is caught below.
                val orientation = holder.itemView.context.resources.configuration.orientation
                (holder.itemView.context as Activity).requestedOrientation =
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    } else {
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                // Reads the configuration again right after the request, so the icon reflects the
                // orientation reported at that moment.
                if (holder.itemView.context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    holder.view.exoFullscreenIcon.setImageResource(R.drawable.ic_downloader_fullscreen_expand)
                } else {
                    holder.view.exoFullscreenIcon.setImageResource(R.drawable.ic_downloader_fullscreen_skrink)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    private fun buildMediaSource(
        view: StyledPlayerView,
        uri: Uri
    ): MediaSource? {
        // DefaultDataSource handles both file and network URIs. The media is treated as a single
        // progressive stream such as MP4.
        val dataSourceFactory: DataSource.Factory = DefaultDataSource.Factory(view.context)
        return ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(uri))
    }

    /**
     * Sends the downloaded file to ConnectionActivity as a sender. Without a local copy, the
     * download button is clicked instead, and the button stays unclickable until the download
     * callbacks re-enable it.
     */
    private fun onShareKaroBtnClicked(holder: VideoViewHolder, context: Context, reel: Posts) {
        try {
            // The path is built from post_id, and onShareClicked and onDownloadClicked build the
            // same path.
            val file =
                File(Utils.RootDirectoryPopularVideos.absolutePath + "/" + "PopularVideo_" + reel.post_id + ".mp4")
            if (file.exists()) {
                val shareable = Shareable(
                    SharableFiles.getUniqueNumber(),
                    file.nameWithoutExtension,
                    file.name,
                    SharableFiles.getMimeType(file),
                    file.lastModified(),
                    file.length(),
                    Uri.fromFile(file),
                    file.absolutePath,
                    file.isDirectory
                )
                // The shared selection list is cleared first, so exactly one file is passed to
                // ConnectionActivity.
                SharableFiles.selectedSharableFiles.clear()
                SharableFiles.selectedSharableFiles.add(shareable)
                val intent = Intent(context, ConnectionActivity::class.java)
                intent.putExtra("sharables", true)
                intent.putExtra("isSender", true)
                context.startActivity(intent)
            } else {
                if (reel.content!!.video_url != null) {
                    // The fallback runs only when a url exists. With no url, nothing happens and
                    // the button stays clickable.
                    holder.view.sharekaroBtn.isClickable = false
                    holder.view.downloadBtn.performClick()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shares the local copy through the "<package>.fileprovider" authority. Read and write grants
     * go to every package that resolves the share intent. Without a local copy, a download
     * starts the same way as for sharekaroBtn.
     */
    private fun onShareClicked(holder: VideoViewHolder, context: Context, reel: Posts) {
        try {
            val file =
                File(Utils.RootDirectoryPopularVideos.absolutePath + "/" + "PopularVideo_" + reel.post_id + ".mp4")
            if (file.exists()) {
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                val uri = FileProvider.getUriForFile(
                    context,
                    context.packageName + ".fileprovider",
                    file
                )
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                shareIntent.type = "video/mp4"
                // Finds every activity that can receive the send intent, so each one is granted
                // access to the content Uri before the chooser opens.
                val resInfoList = context.packageManager.queryIntentActivities(
                    shareIntent,
                    PackageManager.MATCH_DEFAULT_ONLY
                )
                for (resolveInfo in resInfoList) {
                    val packageName = resolveInfo.activityInfo.packageName
                    context.grantUriPermission(
                        packageName,
                        uri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                }
                context.startActivity(Intent.createChooser(shareIntent, "Share using"))
            } else {
                // Uses callOnClick, which runs the download listener directly, while the sharekaro
                // path uses performClick.
                holder.view.shareBtn.isClickable = false
                holder.view.downloadBtn.callOnClick()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Whether a download starts depends on the file check, the reel's ignoreFileExists flag and
     * the button's clickable state.
     */
    private fun onDownloadClicked(
        holder: VideoViewHolder,
        context: Context,
        reel: Posts,
    ) {
        try {
            // An existing file prompts for confirmation unless the user has already said yes for
            // this reel.
            if (File(Utils.RootDirectoryPopularVideos.absolutePath + "/" + "PopularVideo_" + reel.post_id + ".mp4").exists() && !reel.ignoreFileExists) {
                val alertDialog: AlertDialog =
                    AlertDialog.Builder(context)
                        .setTitle("File already exists")
                        .setMessage("Do you want to download it again?")
                        .setPositiveButton("Yes") { dialog, which ->
                            reel.ignoreFileExists = true
                            // Re-enters this method through the listener. With ignoreFileExists
                            // now true, it skips the prompt and reaches the download branch if the
                            // button is still clickable.
                            holder.view.downloadBtn.callOnClick()
                        }
                        .setNegativeButton("No") { dialog, which ->
                        }
                        .create()
                alertDialog.show()
                // Colours both dialog buttons with colorPrimary, using the themed getColor
                // overload available from API 23.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                        context.resources.getColor(
                            R.color.colorPrimary,
                            context.theme
                        )
                    )
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                        context.resources.getColor(
                            R.color.colorPrimary,
                            context.theme
                        )
                    )
                }
            } else if (holder.view.downloadBtn.isClickable) {
                // The flag is reset so the next click on an existing file prompts again. Hiding
                // the button and making it unclickable blocks repeated downloads until a callback
                // restores it.
                reel.ignoreFileExists = false
                holder.view.downloadBtn.visibility = View.GONE
                holder.view.downloadBtn.isClickable = false
                holder.view.downloadBtnProgressBar.visibility = View.VISIBLE
                download(reel.content!!.video_url, context, holder, reel.post_id.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Saves to the "/StatusSaver/PopularVideos/" subpath under the name the share handlers look
     * for. Progress updates are ignored.
     */
    fun download(
        urlString: String?, context: Context, holder: VideoViewHolder, postId: String
    ) {
        Utils.DownloadURL(
            "",
            urlString,
            "/StatusSaver/PopularVideos/",
            context,
            "PopularVideo_" + postId + ".mp4",
            object : DownloadProgressListener {
                override fun onProgress(progress: Int) {
                }

                override fun onDownloadComplete() {
                    // Callbacks may arrive off the main thread, so the view changes are posted to
                    // the item view. The three buttons are re-enabled because either share
                    // fallback may have disabled its own button.
                    holder.itemView.post {
                        holder.view.downloadBtnProgressBar.visibility = View.GONE
                        holder.view.downloadBtn.visibility = View.VISIBLE
                        holder.view.downloadBtn.isClickable = true
                        holder.view.shareBtn.isClickable = true
                        holder.view.sharekaroBtn.isClickable = true
                    }
                }

                override fun onDownloadFailed() {
                    // On failure, the UI is restored the same way as on success so the user can
                    // retry.
                    holder.itemView.post {
                        holder.view.downloadBtnProgressBar.visibility = View.GONE
                        holder.view.downloadBtn.visibility = View.VISIBLE
                        holder.view.downloadBtn.isClickable = true
                        holder.view.shareBtn.isClickable = true
                        holder.view.sharekaroBtn.isClickable = true
                    }
                }
            }
        )
    }

    /**
     * Wraps the data-bound row layout. Its binding is the only way the adapter reaches row views.
     */
    class VideoViewHolder(val view: ItemPopularVideoBinding) : RecyclerView.ViewHolder(view.root)
    /**
     * Relays to the optional external listener. The adapter passes itself as the listener for
     * every row player.
     */
    override fun onVideoEnded(position: Int, duration: Long) {
        this.videoPlayerListener?.onVideoEnded(position, duration)
    }

    fun pausePlayer(holder: VideoViewHolder) {
        try {
            Log.d("Check", "togglePlaying: pause ${holder.position}")
            // The player is force-unwrapped, so a row with no player throws. The exception is
            // caught and printed.
            holder.view.newsItemVideo.player!!.playWhenReady = false
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Like onViewAttachedToWindow, this starts playback after a 100 ms delay on the main looper.
     */
    fun playVideo(holder: VideoViewHolder) {
        Handler(Looper.getMainLooper()).postDelayed({
            try {
                Log.d("Check", "togglePlaying: play ${holder.position}")
                holder.view.newsItemVideo.player?.playWhenReady = true
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        },100)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun onUpdate(newReelsList: ArrayList<Posts>) {
        // Appends rather than replaces. For example, 10 existing items plus 5 new ones notify an
        // insert at positions 10 through 14, and the existing rows are not rebound.
        val oldSize = this.reelsList.size
        this.reelsList.addAll(newReelsList)
        notifyItemRangeInserted(oldSize, newReelsList.size)
    }
}
