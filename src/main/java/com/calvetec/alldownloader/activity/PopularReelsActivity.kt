/*
 * Plays reels full screen in a vertical RecyclerView that snaps one reel per page. When a reel
 * becomes fully visible it starts playing and the previous one pauses. More pages of popular
 * videos are fetched as the list nears its end. The list is SpUtil.reels, shared with the adapter,
 * and the starting index comes from the "position" intent extra. Video end, scroll events,
 * onResume and onPause all go through togglePlaying, which resolves the view holder and records
 * the playing index in currentPosition.
 */
package com.calvetec.alldownloader.activity

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.calvetec.alldownloader.R
import com.calvetec.alldownloader.activity.DownloaderActivity.Companion.TAG
import com.calvetec.alldownloader.adapter.ReelPlayerAdapter
import com.calvetec.alldownloader.apiclient.APIClient
import com.calvetec.alldownloader.apiclient.APIInterface
import com.calvetec.alldownloader.model.PopularVideosResponseModel
import com.calvetec.alldownloader.model.Posts
import com.calvetec.alldownloader.util.EndlessLinearScrolling
import com.calvetec.alldownloader.util.Listeners
import com.calvetec.alldownloader.util.SpUtil
import com.calvetec.shareme.util.AllDownloaderUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class PopularReelsActivity : AppCompatActivity() {

    var rvReels : RecyclerView?= null
    var mAdapter : ReelPlayerAdapter?=null
    /**
     * Index of the reel most recently started. It is set from the intent and then only by
     * togglePlaying when it plays.
     */
    var currentPosition = 0

    private lateinit var linearLayoutManager: LinearLayoutManager
    private var endlessScrolling: EndlessLinearScrolling? = null
    /**
     * Last page requested. It is incremented before each request, so the first load asks for page
     * 1.
     */
    private var pageNo = 0
    /**
     * Caches view holders by adapter position. Entries are never removed, but one whose holder was
     * recycled to another position is looked up again.
     */
    var holders = HashMap<Int,ReelPlayerAdapter.VideoViewHolder>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_popular_reels)
        rvReels = findViewById(R.id.rvReels)
        mAdapter = ReelPlayerAdapter(SpUtil.reels, object : Listeners.VideoPlayerListener {
            override fun onVideoEnded(position: Int, duration: Long) {
                // Example: when reel 2 ends and the list holds more than 3 reels, reel 2 pauses
                // and the list scrolls to reel 3.
                val newPosition = position+1
                // Advances while there is a next reel; the last one ending stays where it is.
                if (newPosition < SpUtil.reels.size) {
                    togglePlaying(currentPosition, false)
                    rvReels?.smoothScrollToPosition(newPosition)
                    togglePlaying(newPosition, true)
                }
            }

        })

        linearLayoutManager = LinearLayoutManager(this)

        rvReels?.apply {
            layoutManager = linearLayoutManager
            adapter = mAdapter
        }

        currentPosition = intent.getIntExtra("position", 0)
        // Jumps to the starting reel without animation, before the snap helper is attached.
        rvReels?.scrollToPosition(intent.getIntExtra("position", 0))

        val snapHelper = PagerSnapHelper()
        // PagerSnapHelper settles each fling on one item, so exactly one reel fills the screen.
        snapHelper.attachToRecyclerView(rvReels)

        rvReels?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstPosition: Int =
                    linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                // findFirstCompletelyVisibleItemPosition returns -1 while no item is fully on
                // screen, so switching waits until a reel fully shows. Example: scrolling from
                // reel 4 to reel 5 pauses 4 and plays 5 once 5 is fully visible.
                if (firstPosition > -1 && firstPosition != currentPosition) {
                    togglePlaying(currentPosition, false)
                    togglePlaying(firstPosition, true)
                }
            }
        })

        // Waits 1000 ms so the list can lay out and bind the starting reel's holder, which
        // findViewHolderForAdapterPosition needs.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                togglePlaying(currentPosition,true)
            },
            1000
        )

        setEndlessScrolling()
    }

    /**
     * Only a play call moves currentPosition; a pause leaves it alone. When no holder is attached
     * at the position, the cast of null throws and the catch block swallows it, so that call does
     * nothing.
     */
    fun togglePlaying(position: Int, isPlaying: Boolean) {
        try{
            // A cached holder may have been recycled to another position, so its
            // bindingAdapterPosition is checked before reuse.
            if(!holders.containsKey(position) || holders[position]!!.bindingAdapterPosition != position)
                holders[position] =
                    rvReels?.findViewHolderForAdapterPosition(position) as ReelPlayerAdapter.VideoViewHolder
            val holder = holders[position]
            if (isPlaying) {
                mAdapter?.playVideo(holder!!)
                currentPosition = position
            } else {
                mAdapter?.pausePlayer(holder!!)
            }
        }catch(e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Restarts the current reel when the activity comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        togglePlaying(currentPosition, true)
    }

    /**
     * Pauses the current reel whenever the activity leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        togglePlaying(currentPosition,false)
    }

    private fun setEndlessScrolling(){
        try {
            // The null check makes sure the scroll listener is added only once.
            if (endlessScrolling == null) {
                endlessScrolling = object : EndlessLinearScrolling(linearLayoutManager) {
                    // The base class's page number is ignored; getMoreFeeds counts pages with
                    // pageNo.
                    override fun onLoadMore(currentPages: Int) {
                        getMoreFeeds()
                    }

                    override fun onShow() {

                    }

                    override fun onHide() {

                    }
                }
                rvReels?.addOnScrollListener(endlessScrolling!!)
            }
        }catch(e:Exception){
            e.printStackTrace()
        }
    }

    @SuppressLint("CheckResult")
    private fun getMoreFeeds(){
        // A new API client is built for each request, using the app and user ids.
        val apiInterface =
            APIClient.getClient(
                AllDownloaderUtils.getAppId(),
                AllDownloaderUtils.getUserId()
            )
                .create(APIInterface::class.java)
        pageNo++
        try {
            apiInterface
                .getPopularVideos(
                    SpUtil.getSpUtilInstance()!!.getString("JWT_TOKEN"), pageNo)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        handleSuccess(it, false)
                    },
                    { t: Throwable ->
                        handleError(t)
                    }
                )
        }catch(e:Exception){
            e.printStackTrace()
        }

    }

    private fun handleSuccess(responseModel: PopularVideosResponseModel,isRefresh: Boolean) {
        // The adapter's list is SpUtil.reels itself, so the size check in onVideoEnded counts the
        // newly loaded pages.
        mAdapter?.onUpdate(responseModel.posts as ArrayList<Posts>)
    }
    /**
     * Errors are only logged. pageNo has already been incremented, so the next load asks for the
     * following page.
     */
    private fun handleError(t: Throwable) {
        Log.e(TAG, "handleError")
        t.printStackTrace()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        try{
            // Landscape hides the status and navigation bars in immersive mode. Portrait shows
            // them again, while the layout stays stable and full screen.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_IMMERSIVE
                        )
            } else {
                window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_VISIBLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
            }
        }
        catch (e:Exception){
            e.printStackTrace()
        }
    }
}
