/*
 * Runs two flows on one screen. A pasted link is checked in fetchPost and handed to
 * PostDetailsFetcher on a background thread together with this activity. The public methods
 * requestStoriesData, downloadFromProfileorPagejson and getInstaPostId parse fetched JSON and end
 * in showMedia, which swaps the media list on the UI thread; downloadMedia then saves each entry.
 * Separately, DownloaderEndlessScrolling pages the popular videos, and handleSuccess keeps posts
 * and SpUtil.reels in step. Download progress comes back through the DownloadProgressListener
 * callbacks.
 */
package com.calvetec.alldownloader.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.calvetec.alldownloader.R
import com.calvetec.alldownloader.adapter.PopularVideosAdapter
import com.calvetec.alldownloader.apiclient.APIClient
import com.calvetec.alldownloader.apiclient.APIInterface
import com.calvetec.alldownloader.fragment.PrivateInstaPostBottomSheet
import com.calvetec.alldownloader.model.PopularVideosResponseModel
import com.calvetec.alldownloader.model.Posts
import com.calvetec.alldownloader.util.DownloadProgressListener
import com.calvetec.alldownloader.util.SpUtil
import com.calvetec.alldownloader.util.Utils
import com.calvetec.shareme.util.AllDownloaderUtils
import io.reactivex.rxjava3.core.Observable
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.doAsync
import org.json.JSONObject
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

/**
 * The downloader's home: a pasted Instagram link is fetched (PostDetailsFetcher), its media are
 * shown and downloaded to StatusSaver/Insta; below it, the popular videos grid, paged by
 * DownloaderEndlessScrolling. The site's address is the setting alldownloader.site.url.
 */
class DownloaderActivity : AppCompatActivity(), DownloadProgressListener {
    companion object {
        const val TAG = "DownloaderActivity"
    }

    /**
     * Built in onCreate with the app and user ids as headers; null before that.
     */
    var apiInterface: APIInterface? = null
    var popularVideosResponseObservable: Observable<PopularVideosResponseModel>? = null
    var sharedPrefUtil: SpUtil? = null
    private var currentPage = 0
    /**
     * Backing list of the grid adapter. handleSuccess appends to it and to SpUtil.reels together,
     * so a grid position is also a reels index.
     */
    private val posts = ArrayList<Posts>()
    private var adapter: PopularVideosAdapter? = null
    /** Media of the fetched post: thumbnail, download URL, is video. */
    private val media = ArrayList<Triple<String, String, Boolean>>()
    /**
     * Code of the last shown post, used in the names of downloaded files; empty until showMedia
     * has run.
     */
    private var postCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_downloader)
        // Constructed only for its side effects; the instance is not kept.
        Utils(this)
        sharedPrefUtil = SpUtil.getSpUtilInstance()
        // The shared instance is initialised with this activity before getJson reads COOKIES from
        // it.
        sharedPrefUtil!!.init(this)
        findViewById<View>(R.id.ivBack).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.ivHowTo).setOnClickListener {
            startActivity(Intent(this, HowToDownloadActivity::class.java))
        }
        findViewById<View>(R.id.post_history).setOnClickListener {
            startActivity(Intent(this, DownloadHistoryActivity::class.java))
        }
        findViewById<View>(R.id.download).setOnClickListener {
            fetchPost(findViewById<EditText>(R.id.etUrl).text.toString().trim())
        }
        findViewById<View>(R.id.ivDownload).setOnClickListener { downloadMedia() }
        // The media pager reads the media list directly; showMedia notifies it after replacing
        // that list.
        findViewById<ViewPager2>(R.id.posts_view_pager).adapter = MediaAdapter()

        // The grid's positions are those of SpUtil.reels, which PopularReelsActivity plays.
        SpUtil.reels.clear()
        val layoutManager = GridLayoutManager(this, 2)
        val rvPosts = findViewById<RecyclerView>(R.id.rvPosts)
        rvPosts.layoutManager = layoutManager
        adapter = PopularVideosAdapter(posts)
        rvPosts.adapter = adapter
        apiInterface = APIClient.getClient(AllDownloaderUtils.appId, AllDownloaderUtils.userId)
            .create(APIInterface::class.java)
        // The listener needs the grid's layout manager to tell how far the user has scrolled.
        val scrolling = DownloaderEndlessScrolling(this, layoutManager)
        rvPosts.addOnScrollListener(scrolling)
        // Requests the first page at once, before any scroll happens.
        scrolling.onLoadMore(0)
    }

    fun setCurrentPage(page: Int) {
        currentPage = page
    }

    /**
     * With isRefresh both lists are cleared and the adapter told before appending, so a refresh
     * replaces the grid rather than extending it. Example: 10 posts shown and a refresh brings 6;
     * after the clear the insert covers positions 0 to 5. Without refresh the same 6 would go at
     * 10 to 15.
     */
    fun handleSuccess(model: PopularVideosResponseModel, isRefresh: Boolean) {
        if (isRefresh) {
            posts.clear()
            SpUtil.reels.clear()
            adapter?.notifyDataSetChanged()
        }
        // Taken before the append, so the inserted range starts right after the old last item.
        val start = posts.size
        posts.addAll(model.posts)
        SpUtil.reels.addAll(model.posts)
        adapter?.notifyItemRangeInserted(start, model.posts.size)
    }

    /**
     * Only logs; the grid keeps whatever pages it already has.
     */
    fun handleError(t: Throwable) {
        Log.e(TAG, "handleError")
        t.printStackTrace()
    }

    /** An empty link or one of another site is refused; an Instagram link is fetched. */
    private fun fetchPost(url: String) {
        if (url.isEmpty()) {
            Toast.makeText(this, R.string.enter_url, Toast.LENGTH_SHORT).show()
            return
        }
        val uri = Uri.parse(url)
        if (uri.host?.removePrefix("www.") != "instagram.com") {
            Toast.makeText(this, R.string.enter_valid_url, Toast.LENGTH_SHORT).show()
            return
        }
        // Only the path is kept and put on the configured site by Utils.siteUrl, so the query
        // string and the pasted host are dropped; a link with no path uses /.
        doAsync(null, PostDetailsFetcher(Utils.siteUrl(uri.path ?: "/"), Ref.ObjectRef(), this))
    }

    /**
     * Runs off the UI thread. Any network or parse failure lands in the catch and shows a toast on
     * the UI thread.
     */
    fun requestStoriesData(userId: String, storyId: String) {
        doAsync {
            try {
                // Only the first entry of reels_media is read.
                val items = JSONObject(getJson(Utils.siteUrl("/api/v1/feed/reels_media/?reel_ids=$userId")))
                    .getJSONArray("reels_media").getJSONObject(0).getJSONArray("items")
                for (i in 0 until items.length()) {
                    val item = items.getJSONObject(i)
                    // Story items whose id begins with storyId match. Each match calls showMedia,
                    // which replaces the list, so with several matches the last one stays; with
                    // none, nothing is shown and no toast appears.
                    if (!item.getString("id").startsWith(storyId)) continue
                    val image = item.getJSONObject("image_versions2").getJSONArray("candidates")
                        .getJSONObject(0).getString("url")
                    // Without video_versions the item is an image, and its image URL doubles as
                    // the download URL.
                    val video = item.optJSONArray("video_versions")?.getJSONObject(0)?.getString("url")
                    showMedia(storyId, listOf(Triple(image, video ?: image, video != null)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                runOnUiThread { Toast.makeText(this@DownloaderActivity, R.string.error_occurred, Toast.LENGTH_SHORT).show() }
            }
        }
    }

    /**
     * Reads entry_data, then page, then item 0, then graphql. A ProfilePage yields the HD profile
     * picture as a single image titled by username; any other page name is read as a post. JSON
     * errors are not caught here and go to the caller.
     */
    fun downloadFromProfileorPagejson(doc: Document, json: JSONObject, page: String) {
        val graphql = json.getJSONObject("entry_data").getJSONArray(page).getJSONObject(0).getJSONObject("graphql")
        if (page == "ProfilePage") {
            val user = graphql.getJSONObject("user")
            val picture = user.getString("profile_pic_url_hd")
            showMedia(user.getString("username"), listOf(Triple(picture, picture, false)))
        } else {
            showShortcodeMedia(graphql.getJSONObject("shortcode_media"))
        }
    }

    /** Fetches the post's JSON with the signed-in session, for posts whose page shows no data. */
    fun getInstaPostId(postUrl: String) {
        // The query string and trailing slashes are cut before appending /?__a=1; for example
        // …/p/ABC/?x=1 becomes …/p/ABC/?__a=1.
        doAsync {
            try {
                showShortcodeMedia(
                    JSONObject(getJson(postUrl.substringBefore("?").trimEnd('/') + "/?__a=1"))
                        .getJSONObject("graphql").getJSONObject("shortcode_media")
                )
            } catch (e: Exception) {
                e.printStackTrace()
                runOnUiThread { Toast.makeText(this@DownloaderActivity, R.string.error_occurred, Toast.LENGTH_SHORT).show() }
            }
        }
    }

    fun showPrivateBottomSheet() {
        PrivateInstaPostBottomSheet.newInstance().show(supportFragmentManager, "PrivateInstaPost")
    }

    /**
     * Blocking; callers run it off the UI thread. It sends the cookies stored at sign-in, and
     * ignoreContentType lets Jsoup return a JSON body instead of rejecting a non-HTML type.
     */
    private fun getJson(url: String): String =
        Jsoup.connect(url).ignoreContentType(true)
            .header("Cookie", sharedPrefUtil!!.getString("COOKIES")).execute().body()

    /**
     * A carousel has edge_sidecar_to_children, and each child node becomes one entry in slide
     * order; otherwise the post itself is the single node. Example: a three-slide carousel gives
     * three triples.
     */
    private fun showShortcodeMedia(shortcodeMedia: JSONObject) {
        val edges = shortcodeMedia.optJSONObject("edge_sidecar_to_children")?.getJSONArray("edges")
        val nodes = if (edges == null) listOf(shortcodeMedia)
        else (0 until edges.length()).map { edges.getJSONObject(it).getJSONObject("node") }
        showMedia(shortcodeMedia.getString("shortcode"), nodes.map {
            // optBoolean gives false when is_video is absent, so such a node is treated as an
            // image.
            val isVideo = it.optBoolean("is_video")
            Triple(it.getString("display_url"), if (isVideo) it.getString("video_url") else it.getString("display_url"), isVideo)
        })
    }

    /**
     * Everything happens inside runOnUiThread because callers run on background threads and the
     * pager adapter reads media. The list is replaced whole, not merged.
     */
    private fun showMedia(code: String, found: List<Triple<String, String, Boolean>>) {
        runOnUiThread {
            postCode = code
            media.clear()
            media.addAll(found)
            findViewById<ViewPager2>(R.id.posts_view_pager).adapter?.notifyDataSetChanged()
            findViewById<View>(R.id.panel).visibility = View.VISIBLE
        }
    }

    /**
     * Starts one download per entry, one after another without waiting. Example: code ABC with a
     * video then an image gives Insta_ABC_0.mp4 and Insta_ABC_1.jpg. With nothing fetched the list
     * is empty and nothing starts.
     */
    private fun downloadMedia() {
        media.forEachIndexed { i, (thumbnail, url, isVideo) ->
            val name = "Insta_${postCode}_$i" + if (isVideo) ".mp4" else ".jpg"
            // Shows the progress card with this entry's thumbnail before the transfer begins.
            onStartDownload(name, thumbnail, true)
            Utils.DownloadURL("", url, "/StatusSaver/Insta/", this, name, this)
        }
    }

    /**
     * Each callback posts its view work through runOnUiThread, so it may be called from a download
     * thread.
     */
    override fun onStartDownload(filename: String, thumbnail: String, fromLinks: Boolean) {
        runOnUiThread {
            findViewById<View>(R.id.cvDownloadProgress).visibility = View.VISIBLE
            // Resets the bar so a new download does not start from the last one's value.
            findViewById<ProgressBar>(R.id.pdDownload).progress = 0
            Glide.with(this).load(thumbnail).error(R.drawable.placeholder)
                .into(findViewById<ImageView>(R.id.ivDownloadImage))
        }
    }

    override fun onUpdateDownload(progress: Int) {
        runOnUiThread {
            findViewById<ProgressBar>(R.id.pdDownload).progress = progress
            findViewById<TextView>(R.id.progress).text = "$progress%"
        }
    }

    /**
     * Hides the progress card and names the saved file's path.
     */
    override fun onCompleteDownload(uri: Uri) {
        runOnUiThread {
            findViewById<View>(R.id.cvDownloadProgress).visibility = View.GONE
            Toast.makeText(this, getString(R.string.saved_to, uri.path), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onErrorDownload() {
        runOnUiThread {
            findViewById<View>(R.id.cvDownloadProgress).visibility = View.GONE
            Toast.makeText(this, R.string.error_occurred, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Each page is a bare full-size ImageView built in code; only the thumbnail is shown, even for
     * a video.
     */
    private inner class MediaAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ImageView(parent.context)
            image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // itemView is the ImageView made in onCreateViewHolder, so the cast holds; a failed
            // load shows the placeholder.
            Glide.with(holder.itemView).load(media[position].first).error(R.drawable.placeholder)
                .into(holder.itemView as ImageView)
        }

        /**
         * Follows media, which showMedia replaces before notifying.
         */
        override fun getItemCount() = media.size
    }
}
