/*
 * Plays one video with ExoPlayer, either streamed from the "url" extra or read from the
 * "videoPath" extra, and lets the user save and share it. Playback uses a custom overlay instead
 * of the built-in controller, plus a full-screen mode that moves the video frame into a dialog and
 * back. The local `file` is worked out in onCreate from the same extras, and the download and
 * share buttons check it to decide between sharing at once and downloading first. When a share
 * button finds no file, it makes itself unclickable and starts the download through the download
 * button. The download callbacks then read those clickable flags to learn which share to finish
 * and to restore the buttons.
 */
package com.calvetec.alldownloader.activity

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.calvetec.alldownloader.R
import com.calvetec.alldownloader.databinding.ActivityReelPlayerBinding
import com.calvetec.alldownloader.util.DownloadProgressListener
import com.calvetec.alldownloader.util.Utils
import com.calvetec.shareme.activity.ConnectionActivity
import com.calvetec.shareme.model.Shareable
import com.calvetec.shareme.util.AllDownloaderUtils
import com.calvetec.shareme.util.SharableFiles
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSource

import java.io.File

class ReelPlayer : AppCompatActivity() {
    /**
     * Created in onCreate and released in onDestroy, so it is only non-null between those two
     * calls.
     */
    var player:ExoPlayer?=null
    var binding: ActivityReelPlayerBinding?=null
    /**
     * Local copy of the video: the "videoPath" extra if given, otherwise the same
     * "PopularVideo_<postId>.mp4" name that download() passes as the target file name.
     */
    var file:File?=null
    /**
     * Set by the dialog's "Yes" button so that the re-entered click skips the prompt; cleared
     * again whenever a download actually starts.
     */
    var ignoreFileExists = false
    /**
     * True while videoFrame sits inside mFullScreenDialog rather than in mainFrame.
     */
    private var showFullScreen = false
    private var mFullScreenDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReelPlayerBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        // A null url means local playback: the download button stays hidden, and the media source
        // below is built from videoPath instead.
        val url:String? = intent.getStringExtra("url")
        if (AllDownloaderUtils.showShareKaroButton)
            binding!!.sharekaroBtn.visibility = View.VISIBLE
        else binding!!.sharekaroBtn.visibility = View.GONE
        // For example, with no videoPath and postId "123", the file resolves to
        // RootDirectoryPopularVideos/PopularVideo_123.mp4.
        file = if (intent.hasExtra("videoPath")) {
            File(intent.getStringExtra("videoPath")!!)
        } else {
            File(Utils.RootDirectoryPopularVideos.absolutePath + "/PopularVideo_" + intent.getStringExtra("postId") + ".mp4")
        }
        val playerView = findViewById<StyledPlayerView>(R.id.exo_player_view)
        if (url != null) binding!!.downloadBtn.visibility = View.VISIBLE
        binding!!.downloadBtn.setOnClickListener {
            val alertDialog: AlertDialog
            // An existing file is only downloaded again after the user confirms it.
            if (file!!.exists() && !ignoreFileExists) {
                alertDialog = AlertDialog.Builder(this)
                    .setTitle("File already exists")
                    .setMessage("Do you want to download it again?")
                    .setPositiveButton("Yes") { _, _ ->
                        ignoreFileExists = true
                        // Re-enters this same listener with ignoreFileExists now true, so control
                        // falls through to the download branch.
                        binding!!.downloadBtn.callOnClick()
                    }
                    .setNegativeButton("No") { _, _ -> }
                    .create()
                alertDialog.show()
                // The getColor(int, Theme) overload exists only from API 23, so older devices keep
                // the default button colours.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(resources.getColor(R.color.colorPrimary,theme))
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(resources.getColor(R.color.colorPrimary,theme))
                }
            } else if (binding!!.downloadBtn.isClickable) {
                // Resetting the flag makes the next click ask again before overwriting an existing
                // file. A click made through callOnClick while a download runs starts no second one.
                ignoreFileExists = false
                binding!!.downloadBtn.visibility = View.INVISIBLE
                binding!!.downloadBtn.isClickable = false
                binding!!.downloadBtnProgressBar.visibility = View.VISIBLE
                // The button and its progress bar stay in this state until onErrorDownload or
                // onCompleteDownload restores them.
                download(url)
            }
        }
        binding!!.shareBtn.setOnClickListener{
            // A missing file turns the share into download-then-share, which onCompleteDownload
            // finishes.
            if (file!!.exists()) {
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                val contentUri =
                    FileProvider.getUriForFile(this, packageName + ".fileprovider", file!!)
                intent.putExtra(Intent.EXTRA_STREAM, contentUri)
                intent.type = "video/mp4"
                val resInfoList = packageManager.queryIntentActivities(
                    intent,
                    PackageManager.MATCH_DEFAULT_ONLY
                )
                // The chooser target is not known in advance, so every activity that can handle
                // ACTION_SEND gets read and write access to the URI.
                for (resInfo in resInfoList) {
                    val packageName = resInfo.activityInfo.packageName
                    grantUriPermission(
                        packageName, contentUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                }
                startActivity(Intent.createChooser(intent, "Share using"))
            }else{
                // The unclickable state acts as a pending-share marker, which onCompleteDownload
                // checks and then clears.
                binding!!.shareBtn.isClickable = false
                binding!!.downloadBtn.callOnClick()
            }
        }

        binding!!.sharekaroBtn.setOnClickListener {
            if (file!!.exists()) {
                val sharableFile = Shareable(
                    SharableFiles.getUniqueNumber(),
                    file!!.nameWithoutExtension,
                    file!!.name,
                    SharableFiles.getMimeType(file!!),
                    file!!.lastModified(),
                    file!!.length(),
                    Uri.fromFile(file!!),
                    file!!.absolutePath,
                    file!!.isDirectory
                )
                // Clearing first leaves this file as the only entry in the shared selection that
                // ConnectionActivity is opened with.
                SharableFiles.selectedSharableFiles.clear()
                SharableFiles.selectedSharableFiles.add(sharableFile)
                val i = Intent(this@ReelPlayer, ConnectionActivity::class.java)
                i.putExtra("sharables", true)
                i.putExtra("isSender", true)
                startActivity(i)
            }else{
                // Without a url nothing can be downloaded, so the tap does nothing.
                if (url != null) {
                    // Marks the ShareKaro button as waiting for the download, for
                    // onCompleteDownload to see.
                    it.isClickable = false
                    binding!!.downloadBtn.performClick()
                }
            }
        }
        player = ExoPlayer.Builder(this).build()
        playerView.player = player
        setExoPlayerControls(player!!)
        // The non-url branch asserts the videoPath extra, so it throws when the intent carries
        // neither url nor videoPath.
        val mediaSource = if (url != null) {
            ProgressiveMediaSource.Factory(DefaultDataSource.Factory(this))
                .createMediaSource(MediaItem.fromUri(Uri.parse(url)))
        } else {
            ProgressiveMediaSource.Factory(DefaultDataSource.Factory(this))
                .createMediaSource(
                    MediaItem.fromUri(
                        Uri.fromFile(
                            File(
                                intent.getStringExtra ("videoPath")!!
                            )
                        )
                    )
                )
        }
        // resetPosition false keeps any position the player already has instead of seeking back to
        // the default start.
        player!!.setMediaSource(mediaSource, /* resetPosition= */false)
        player!!.prepare()
        // Playback starts on its own as soon as preparation finishes.
        player!!.playWhenReady = true
    }


    /**
     * Hands the url, the save folder and the name "PopularVideo_<postId>.mp4" to
     * Utils.DownloadURL; the listener below is the only place the button state is restored
     * afterwards.
     */
    fun download(urlString: String?) {
        Utils.DownloadURL(
            "",
            urlString,
            "/StatusSaver/PopularVideos/",
            this,
            "PopularVideo_" + intent.getStringExtra("postId")+".mp4",
            object : DownloadProgressListener {
                override fun onStartDownload(filename: String) {}
                override fun onStartDownload(filename: String, thumbnail: String, fromLinks: Boolean) {

                }

                override fun onUpdateDownload(progress: Int) {}
                // On failure, both share buttons are made clickable again so that a pending share
                // does not stay blocked.
                override fun onErrorDownload() {
                    // UI changes are wrapped in runOnUiThread so they run on the main thread,
                    // whichever thread calls the listener.
                    runOnUiThread {
                        try {
                            binding!!.downloadBtnProgressBar.visibility = View.GONE
                            binding!!.downloadBtn.visibility = View.VISIBLE
                            binding!!.downloadBtn.isClickable = true
                            binding!!.sharekaroBtn.isClickable = true
                            binding!!.shareBtn.isClickable = true
                            Toast
                                .makeText(
                                    this@ReelPlayer,
                                    "Download Error",
                                    Toast.LENGTH_SHORT
                                )
                                .show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                // On success, the pending share is found from whichever share button was left
                // unclickable; the plain share button is checked first.
                override fun onCompleteDownload(uri: Uri) {
                    runOnUiThread{
                        try{
                            binding!!.downloadBtnProgressBar.visibility = View.GONE
                            binding!!.downloadBtn.visibility = View.VISIBLE
                            binding!!.downloadBtn.isClickable = true
                            Toast.makeText(this@ReelPlayer, "Video Downloaded", Toast.LENGTH_SHORT).show()
                            // The file is rebuilt from the URI's path, so this relies on a
                            // file-path URI; a null path throws and is caught below.
                            val file = File(uri.path!!)
                            if (!binding!!.shareBtn.isClickable) {
                                val intent = Intent()
                                intent.action = Intent.ACTION_SEND
                                val contentUri = FileProvider.getUriForFile(
                                    this@ReelPlayer,
                                    packageName + ".fileprovider",
                                    file
                                )
                                intent.putExtra(Intent.EXTRA_STREAM, contentUri)
                                intent.type = "video/mp4"
                                val resInfoList = packageManager.queryIntentActivities(
                                    intent,
                                    PackageManager.MATCH_DEFAULT_ONLY
                                )
                                for (resInfo in resInfoList) {
                                    val packageName = resInfo.activityInfo.packageName
                                    grantUriPermission(
                                        packageName, contentUri,
                                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    )
                                }
                                startActivity(Intent.createChooser(intent, "Share using"))
                                // Making the button clickable again clears the pending-share
                                // marker.
                                binding!!.shareBtn.isClickable = true
                            }else if(!binding!!.sharekaroBtn.isClickable){
                                val sharableFile = Shareable(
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
                                SharableFiles.selectedSharableFiles.clear()
                                SharableFiles.selectedSharableFiles.add(sharableFile)
                                val i = Intent(this@ReelPlayer, ConnectionActivity::class.java)
                                i.putExtra("sharables", true)
                                i.putExtra("isSender", true)
                                startActivity(i)
                                // Clears the ShareKaro pending marker in the same way once
                                // ConnectionActivity has been started.
                                binding!!.sharekaroBtn.isClickable = true
                            }
                        }catch(e:Exception){
                            e.printStackTrace()
                        }
                    }
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player's decoders and other resources; no method may touch `player` after
        // this.
        player!!.release()
    }

    /**
     * Hides ExoPlayer's own controller and wires the overlay's play, seek, skip and full-screen
     * views to the given player.
     */
    private fun setExoPlayerControls(player: ExoPlayer) {
        initFullscreenDialog()
        binding!!.exoFullscreenButton.setOnClickListener {
            if (!showFullScreen) {
                openFullscreenDialog()
            } else {
                closeFullscreenDialog()
            }
        }
        binding!!.exoPlayerView.useController = false
        // Keeps the seek bar in step with playback while the controls are shown
        val runnable: Runnable = object : Runnable {
            override fun run() {
                try {
                    // Duration is not positive until the media length is known, so max is set only
                    // after that. Positions are milliseconds narrowed to Int.
                    if (player.duration > 0) binding!!.seekbar.max = player.duration.toInt()
                    binding!!.seekbar.progress = player.currentPosition.toInt()
                    if (binding!!.playController.visibility == View.VISIBLE) {
                        // Reschedules itself every 1000 ms only while the overlay is visible. Once
                        // the overlay is hidden the loop stops, and the frame-tap handler restarts
                        // it.
                        Handler(Looper.getMainLooper()).postDelayed(this, 1000)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        binding!!.seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only drags by the user seek, so the runnable's own progress updates do not feed
                // back into seekTo.
                if (fromUser) player.seekTo(progress.toLong())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        binding!!.videoFrame.setOnClickListener {
            try {
                // A tap toggles the overlay. Showing it syncs the play/pause icon, restarts the
                // seek-bar loop and schedules an auto-hide after 4000 ms.
                if (binding!!.playController.visibility == View.GONE) {
                    binding!!.playController.visibility = View.VISIBLE
                    if (player.isPlaying) {
                        binding!!.playVideo.setImageResource(R.drawable.ic_podcast_pause_white)
                    } else binding!!.playVideo.setImageResource(R.drawable.ic_podcast_play_white)
                    Handler(Looper.getMainLooper()).post(runnable)
                    Handler(Looper.getMainLooper()).postDelayed({
                        try {
                            binding!!.playController.visibility = View.GONE
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }, 4000)
                } else {
                    binding!!.playController.visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        binding!!.forwardVideo.setOnClickListener {
            // Skips 10000 ms, i.e. 10 seconds, forward; the backward button below subtracts the
            // same amount.
            player.seekTo(
                player.currentPosition + 10000
            )
        }
        binding!!.backwardVideo.setOnClickListener {
            player.seekTo(
                player.currentPosition - 10000
            )
        }
        binding!!.playVideo.setOnClickListener {
            if (player.isPlaying) {
                binding!!.playVideo.setImageResource(R.drawable.ic_podcast_play_white)
                player.playWhenReady = false
            } else {
                binding!!.playVideo.setImageResource(R.drawable.ic_podcast_pause_white)
                // Pressing play at the end restarts from the beginning: with duration 30000 and
                // position 30000, it seeks to 0 before resuming.
                if (player.duration <= player.currentPosition) {
                    player.seekTo(0)
                }
                player.playWhenReady = true
            }
        }
        // The empty listener makes the overlay handle its own taps instead of passing them to the
        // views behind it.
        binding!!.playController.setOnClickListener {

        }
        // Starts the seek-bar loop once at setup, so the bar is set even before the overlay is
        // first shown.
        Handler(Looper.getMainLooper()).post(runnable)
    }

    private fun initFullscreenDialog(isYoutube:Boolean =false) {
        // A separate full-screen-themed dialog hosts videoFrame while in full-screen mode.
        mFullScreenDialog = object : Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            override fun onBackPressed() {
                // Moves videoFrame back into the activity before the default back handling
                // dismisses the dialog.
                if (showFullScreen) closeFullscreenDialog()
                super.onBackPressed()
            }
        }
    }
    /**
     * For example, 3725000 ms gives 3725 s, which is sec 5, min 2, hours 1, so "01:02:05"; 65000
     * ms gives "01:05". Hours wrap at 24.
     */
    fun convertTime( milliSeconds:Long):String {
        val sec: Long = (milliSeconds / 1000) % 60
        val min: Long = (milliSeconds / 1000 / 60) % 60
        val hours: Long = ((milliSeconds / 1000 / 60) / 60) % 24
        return if (hours > 0) {
            java.lang.String.format("%02d:%02d:%02d", hours, min, sec)
        } else {
            java.lang.String.format("%02d:%02d", min, sec)
        }
    }
    private fun openFullscreenDialog() {
        (binding!!.videoFrame.parent as ViewGroup).removeView(binding!!.videoFrame)
        binding!!.exoFullscreenIcon.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.ic_downloader_fullscreen_skrink
            )
        )
        // Fixed height fills the screen height in landscape, and fixed width is restored on close.
        binding!!.exoPlayerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
        changeOrientationToLandscape(true)
        mFullScreenDialog!!.addContentView(
            binding!!.videoFrame,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // Full-screen flags are also set on the activity window, behind the dialog.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // The flag is set before show() so that the dialog's back handler sees full-screen mode as
        // active.
        showFullScreen = true
        mFullScreenDialog!!.show()
    }

    internal fun closeFullscreenDialog() {
        // Reverses openFullscreenDialog: portrait mode, videoFrame added back as mainFrame's last
        // child, the expand icon restored and the dialog dismissed.
        changeOrientationToLandscape(false)
        (binding!!.videoFrame.parent as ViewGroup).removeView(binding!!.videoFrame)
        findViewById<FrameLayout>(R.id.mainFrame).addView(binding!!.videoFrame)
        binding!!.exoFullscreenIcon.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.ic_downloader_fullscreen_expand
            )
        )
        binding!!.exoPlayerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
        showFullScreen = false
        mFullScreenDialog!!.dismiss()
    }

    private fun changeOrientationToLandscape(shouldLandscape: Boolean) {
        requestedOrientation =
             if (shouldLandscape) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onStop() {
        super.onStop()
        // Forcing portrait here means a return to this activity does not keep a landscape request
        // left by full-screen mode.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onPause() {
        super.onPause()
            // Pauses when the activity leaves the foreground; nothing sets playWhenReady back on
            // resume, so playback stays paused until the user presses play.
            player!!.playWhenReady = false
    }

}
