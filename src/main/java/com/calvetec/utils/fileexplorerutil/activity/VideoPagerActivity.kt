/*
 * Shows the videos in AppConstant.videoList as a horizontal pager that starts at the index in the
 * "pos" extra, or 0 when the extra is absent. The PagerSnapHelper makes each swipe settle on a
 * single item rather than scrolling freely. The screen reuses the image pager layout, including
 * its back button.
 */
package com.calvetec.utils.fileexplorerutil.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.calvetec.utils.fileexplorerutil.AppConstant
import com.calvetec.utils.fileexplorerutil.R
import com.calvetec.utils.fileexplorerutil.adapter.VideoPagerAdapter

class VideoPagerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_pager)
        val rvImages = findViewById<RecyclerView>(R.id.rvImages)
        rvImages.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvImages.adapter = VideoPagerAdapter(AppConstant.videoList)
        // The jump to the start position has no animation. It happens before the snap helper is
        // attached, so the pager opens directly on that item.
        rvImages.scrollToPosition(intent.getIntExtra("pos", 0))
        val helper = PagerSnapHelper()
        helper.attachToRecyclerView(rvImages)
        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener { onBackPressed() }
    }
}
