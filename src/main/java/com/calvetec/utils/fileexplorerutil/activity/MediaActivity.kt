/*
 * Lists the storage's images, or its videos when the type extra is 1. A tap opens the matching
 * pager at the tapped position instead of a single viewer. load stores the full list in
 * AppConstant before showing rows, so AppConstant holds the same list, in the same order, that the
 * row positions index.
 */
package com.calvetec.utils.fileexplorerutil.activity

import android.content.Intent
import com.calvetec.utils.fileexplorerutil.AppConstant
import com.calvetec.utils.fileexplorerutil.R
import com.calvetec.utils.fileexplorerutil.entity.Directory
import com.calvetec.utils.fileexplorerutil.utils.FileFilter
import java.io.File

/** The storage's images, or its videos with extra type 1; a tap pages through them from there. */
class MediaActivity : FileListActivity() {
    /**
     * Read from the intent on each use. Any value other than 1, including a missing extra, means
     * images.
     */
    private val isVideo get() = intent.getIntExtra("type", 0) == 1

    override val screenTitle: String get() = getString(if (isVideo) R.string.videos else R.string.images)

    override fun load() {
        if (isVideo) {
            FileFilter.getVideos(this) { videos ->
                AppConstant.videoList = ArrayList(videos)
                show(videos.map { rowOf(File(it.path)) })
            }
        } else {
            FileFilter.getImages(this) { images ->
                AppConstant.imagesList = ArrayList(images)
                show(images.map { rowOf(File(it.path)) })
            }
        }
    }

    override fun open(directory: Directory<*>, position: Int) {
        val pager = if (isVideo) VideoPagerActivity::class.java else ImagePagerActivity::class.java
        startActivity(Intent(this, pager).putExtra("pos", position))
    }
}
