/*
 * Displays one media item and can copy its file into a save folder. onCreate reads everything from
 * intent extras: a video plays in a VideoView with standard controls, and anything else is loaded
 * by Glide into the image view. The download button appears only when isDownloaded is absent or
 * false, and its click copies the file on the UI thread.
 */
package com.calvetec.alldownloader.activity

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.MediaController
import android.widget.Toast
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.calvetec.alldownloader.R
import java.io.File

/**
 * Shows one image or video (extras type, uri). Unless isDownloaded, the download button copies
 * filePath into the folder saveFilePath.
 */
class ShowMediaActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_media)
        findViewById<View>(R.id.ivBack).setOnClickListener { onBackPressed() }
        // Uri.parse throws on a null string, so the uri extra is required.
        val uri = Uri.parse(intent.getStringExtra("uri"))
        // Any other type, or none, is shown as an image.
        if (intent.getStringExtra("type") == "video") {
            val videoView = findViewById<VideoView>(R.id.videoView)
            videoView.visibility = View.VISIBLE
            videoView.setMediaController(MediaController(this))
            videoView.setVideoURI(uri)
            videoView.start()
        } else {
            // The VideoView stays in its layout state here; only the image view is filled.
            Glide.with(this).load(uri).into(findViewById<ImageView>(R.id.mediaImage))
        }
        val download = findViewById<View>(R.id.ivDownload)
        if (!intent.getBooleanExtra("isDownloaded", false)) {
            download.visibility = View.VISIBLE
            download.setOnClickListener {
                try {
                    val source = File(intent.getStringExtra("filePath")!!)
                    // The folder is joined to the file name by plain concatenation, so
                    // saveFilePath must end with a separator: /a/b/ with x.jpg gives /a/b/x.jpg,
                    // but /a/b gives /a/bx.jpg.
                    val target = File(intent.getStringExtra("saveFilePath") + source.name)
                    // Creates the missing folders first, so that copyTo has a folder to write
                    // into.
                    target.parentFile?.mkdirs()
                    // Overwrite is on, so an earlier copy with the same name is replaced. An I/O
                    // failure, or a missing filePath failing the non-null assertion, goes to the
                    // catch.
                    source.copyTo(target, true)
                    // Hidden only after a copy succeeds, so a failed copy can be tried again.
                    download.visibility = View.GONE
                    Toast.makeText(this, getString(R.string.saved_to, target.parent), Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this, R.string.error_occurred, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
