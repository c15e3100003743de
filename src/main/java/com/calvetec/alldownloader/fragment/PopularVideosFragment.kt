/*
 * Shows a horizontal strip of popular videos, fetched once when the view is created, if the shared
 * downloader settings enable it and supply an app id and a user id. The request for page 0 carries
 * the stored JWT token, runs on a new thread and delivers its result on the main thread. There,
 * handleSuccess tags the posts, mirrors them into SpUtil.reels and swaps the shimmer placeholder
 * for the list. The View all button opens DownloaderActivity whether or not the fetch ran.
 */
package com.calvetec.alldownloader.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvetec.alldownloader.activity.DownloaderActivity
import com.calvetec.alldownloader.adapter.PopularVideosAdapter
import com.calvetec.alldownloader.apiclient.APIClient
import com.calvetec.alldownloader.apiclient.APIInterface
import com.calvetec.alldownloader.databinding.FragmentPopularVideosBinding
import com.calvetec.alldownloader.model.PopularVideosResponseModel
import com.calvetec.alldownloader.model.Posts
import com.calvetec.alldownloader.room.PostsDb
import com.calvetec.alldownloader.util.SpUtil
import com.calvetec.alldownloader.util.Utils
import com.calvetec.shareme.util.AllDownloaderUtils
import com.google.android.play.core.splitcompat.SplitCompat
import com.google.firebase.analytics.FirebaseAnalytics

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class PopularVideosFragment : Fragment() {
    var posts = ArrayList<Posts>()
    var adapter: PopularVideosAdapter? = null
    /**
     * This is a getter, so each read builds a new LinearLayoutManager; it is read once, when the
     * RecyclerView is set up.
     */
    private val layoutManager get() = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    var apiInterface: APIInterface? = null
    var popularVideosResponseObservable: Observable<PopularVideosResponseModel>? = null
    lateinit var binding: FragmentPopularVideosBinding
    lateinit var postsDb: PostsDb
    lateinit var sharedPrefUtil: SpUtil
    var adPlacementIndex: Int? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Installs split APK support into the context so code and resources from dynamically
        // delivered modules can be used here.
        SplitCompat.install(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPopularVideosBinding.inflate(layoutInflater, container, false)
        // The singleton is stored before init is called on it; both calls use the non-null
        // assertion and throw if getSpUtilInstance returns null.
        sharedPrefUtil = SpUtil.getSpUtilInstance()!!
        SpUtil.getSpUtilInstance()!!.init(requireContext())

        // showPopularVideos is compared with true, so null counts as disabled; when the fetch is
        // skipped, the shimmer is hidden and the list stays empty.
        if (AllDownloaderUtils.showPopularVideos == true && AllDownloaderUtils.appId != "" && AllDownloaderUtils.userId != "") {
            binding.shimmerView1.visibility = View.VISIBLE
            apiInterface =
                APIClient.getClient(AllDownloaderUtils.appId, AllDownloaderUtils.userId)
                    .create(APIInterface::class.java)
            binding.rvPosts.layoutManager = layoutManager
            popularVideosResponseObservable =
                apiInterface!!.getPopularVideos(sharedPrefUtil.getString("JWT_TOKEN"), 0)
            popularVideosResponseObservable!!
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleSuccess(it) }, { handleError(it) })
        } else {
            binding.shimmerView1.visibility = View.GONE
        }


        binding.viewAll.setOnClickListener {
            FirebaseAnalytics.getInstance(requireContext()).logEvent("Home_PopularVideos_ViewAll", null)
            val intent = Intent(requireContext(), DownloaderActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            requireContext().startActivity(intent)
        }
        return binding.root
    }

    private fun handleSuccess(popularVideosResponseModel: PopularVideosResponseModel) {
        try {
            // The first page replaces what a view made earlier showed, and the loop below marks
            // every entry in the list as "reel".
            posts.clear()
            posts.addAll(popularVideosResponseModel.posts)
            for(post in posts){
                post.cardType = "reel"
            }
            // The reels list gets the same post objects as this adapter, at the same positions.
            SpUtil.reels.clear()
            SpUtil.reels.addAll(popularVideosResponseModel.posts)
            // Only the first placement index is kept. An empty ad_placement list throws here,
            // after posts and reels are already filled, and the catch swallows it, so no adapter
            // is set and the shimmer stays visible.
            adPlacementIndex = popularVideosResponseModel.ad_placement[0]
            adapter = PopularVideosAdapter(posts)

            binding.shimmerScrollView.visibility = View.GONE
            binding.rvPosts.adapter = adapter
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Failures are only logged, so the shimmer placeholder stays on screen.
     */
    private fun handleError(t: Throwable) {
        Log.e(PopularVideosFragment::class.toString(), "handleError")
        t.printStackTrace()
    }

}
