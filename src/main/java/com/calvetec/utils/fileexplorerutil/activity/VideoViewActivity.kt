/*
 * Plays the file named by the "videoPath" extra in a VideoView with platform media controls, plus
 * back and share buttons. Playback stops in onPause and onDestroy and restarts in onResume. Each
 * of those methods looks the VideoView up again by id rather than keeping a field.
 */
package com.calvetec.utils.fileexplorerutil.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.FileProvider

import com.calvetec.utils.fileexplorerutil.R

import java.io.File

class VideoViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_view)
        val videoView = findViewById<VideoView>(R.id.videoView)
        videoView.setVideoPath(intent.getStringExtra("videoPath"))
        videoView.start()
        // Calling start again when playback completes makes the video loop.
        videoView.setOnCompletionListener {
            videoView.start()
        }
        val mediaController = MediaController(this)
        videoView.setMediaController(mediaController)

        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener { onBackPressed() }

        findViewById<AppCompatImageView>(R.id.ivShare).setOnClickListener {
            share(intent.getStringExtra("videoPath")!!)
        }
    }

    override fun onResume() {
        super.onResume()
        findViewById<VideoView>(R.id.videoView).apply { resume(); start() }
    }

    override fun onPause() {
        super.onPause()
        // Playback stops on pause. onResume calls resume() and start() on the same VideoView.
        findViewById<VideoView>(R.id.videoView).stopPlayback()

    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<VideoView>(R.id.videoView).stopPlayback()
    }

    fun Context.share(mediaUrl: String) {
        try {
            val share = Intent()
            share.action = Intent.ACTION_SEND
            share.putExtra(
                Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                    this, applicationContext.packageName + ".fileprovider", File(
                        mediaUrl
                    )
                )
            )
            if (mediaUrl.contains(".mp4")) {
                share.type = "video/*"
            } else {
                share.type = "image/jpeg"
            }
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(share)
        } catch (e: Exception) {
        }
    }

}
