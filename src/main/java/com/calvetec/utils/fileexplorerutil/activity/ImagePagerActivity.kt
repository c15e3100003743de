/*
 * Shows AppConstant.imagesList as full-width horizontal pages, starting at the "pos" extra or 0 by
 * default; the list must be filled before launch.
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
import com.calvetec.utils.fileexplorerutil.adapter.ImagePagerAdapter

class ImagePagerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_pager)

        findViewById<RecyclerView>(R.id.rvImages).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        findViewById<RecyclerView>(R.id.rvImages).adapter =
            ImagePagerAdapter(AppConstant.imagesList)
        // Jumps straight to the start page; PagerSnapHelper then settles each fling on a single
        // image.
        findViewById<RecyclerView>(R.id.rvImages).scrollToPosition(intent.getIntExtra("pos", 0))

        val pagerSnapHelper = PagerSnapHelper()

        pagerSnapHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.rvImages))

        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }
    }
}
