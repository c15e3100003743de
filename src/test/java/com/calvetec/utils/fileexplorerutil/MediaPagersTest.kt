/*
 * Tests MediaActivity's picture and video lists and the screens they lead to. mediaList builds
 * MediaActivity with a type extra (0 in the picture test, 1 in the video test), waits until its
 * list has rows and returns the activity and its list. Each test then replays the intent the
 * previous screen started into the next one: list to pager, and for video, pager to player.
 * Storage is set up afresh before each test, so FakeMediaStore lists only the files that test
 * writes.
 */
package com.calvetec.utils.fileexplorerutil

import android.app.Application
import android.content.Intent
import android.widget.VideoView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.calvetec.utils.fileexplorerutil.FilesTestSupport.clickRow
import com.calvetec.utils.fileexplorerutil.FilesTestSupport.storageFile
import com.calvetec.utils.fileexplorerutil.FilesTestSupport.waitFor
import com.calvetec.utils.fileexplorerutil.activity.ImagePagerActivity
import com.calvetec.utils.fileexplorerutil.activity.MediaActivity
import com.calvetec.utils.fileexplorerutil.activity.VideoPagerActivity
import com.calvetec.utils.fileexplorerutil.activity.VideoViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVideoView

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaPagersTest {
    @Before
    fun setUp() = FilesTestSupport.setUpStorage()

    private fun mediaList(type: Int): Pair<MediaActivity, RecyclerView> {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MediaActivity::class.java).putExtra("type", type)
        val activity = Robolectric.buildActivity(MediaActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_image_pick)
        // The list is filled by background work that posts back to the main looper, so waitFor
        // idles it until at least one row exists.
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        return activity to list
    }

    @Test
    fun imagesOpenThePagerAtTheTappedImage() {
        // FakeMediaStore sorts newest first: a.jpg at 2,000,000 ms comes before b.png at 1,000,000
        // ms, and c.txt is no picture, so the list holds 2 rows.
        storageFile("DCIM/a.jpg").setLastModified(2_000_000)
        storageFile("Pictures/b.png").setLastModified(1_000_000)
        storageFile("Documents/c.txt")
        val (activity, list) = mediaList(0)
        assertEquals(2, list.adapter!!.itemCount)
        // Row 1 is b.png, so the pager must open at position 1, not at the start.
        list.clickRow(1)

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(ImagePagerActivity::class.java.name, opened.component!!.className)
        val pager = Robolectric.buildActivity(ImagePagerActivity::class.java, opened).setup().get()
        val pages = pager.findViewById<RecyclerView>(R.id.rvImages)
        waitFor { (pages.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 1 }
        // The pager's shared list keeps the same newest-first order as the picture list.
        assertEquals(listOf("a.jpg", "b.png"), AppConstant.imagesList.map { it.name })
    }

    @Test
    fun aVideoPageOpensThePlayerWhichPlaysIt() {
        val video = storageFile("Movies/clip.mp4")
        val (activity, list) = mediaList(1)
        list.clickRow(0)
        val pager = Robolectric.buildActivity(VideoPagerActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // The video pager uses the same rvImages id for its pages; the single clip is row 0.
        pager.findViewById<RecyclerView>(R.id.rvImages).clickRow(0)

        val play = shadowOf(pager).nextStartedActivity
        assertEquals(video.absolutePath, play.getStringExtra("videoPath"))
        val player = Robolectric.buildActivity(VideoViewActivity::class.java, play).setup().get()
        val videoView = player.findViewById<VideoView>(R.id.videoView)
        assertEquals(video.absolutePath, shadowOf(videoView).videoPath)
        // Started in onCreate, then resumed and started in onResume; at its end it starts again (a loop).
        assertEquals(ShadowVideoView.RESUME, shadowOf(videoView).prevVideoState)
        assertEquals(ShadowVideoView.START, shadowOf(videoView).currentVideoState)
        // The completion callback is fired directly (with a null player); playing afterwards shows
        // that reaching the end starts the video again.
        shadowOf(videoView).onCompletionListener.onCompletion(null)
        assertTrue(videoView.isPlaying)
    }
}
