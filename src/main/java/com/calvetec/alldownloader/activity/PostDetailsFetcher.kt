/*
 * Runs as an Anko async block that downloads an Instagram page with Jsoup and parses the
 * window._sharedData JSON embedded in it. The entry_data key found there (stories, profile or
 * post) selects which DownloaderActivity method receives the data. Story URLs also write their id
 * into the shared storyId ref. If reading the JSON fails, a logged-out user is shown the private
 * bottom sheet, and a logged-in user goes to getInstaPostId.
 */
package com.calvetec.alldownloader.activity

import kotlin.jvm.internal.Ref
import org.jetbrains.anko.AnkoAsyncContext
import org.json.JSONObject
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

internal class PostDetailsFetcher(
    private val postUrl: String,
    private val storyId: Ref.ObjectRef<String>,
    private val activity: DownloaderActivity
) : Function1<AnkoAsyncContext<DownloaderActivity>, Unit> {
    override fun invoke(p1: AnkoAsyncContext<DownloaderActivity>) {
        var pathData = JSONObject()
        var doc = Document("")
        var loaded = false
        try {
            if (postUrl.startsWith("https://instagram.com/stories/") || postUrl.startsWith("https://instagram.com/s/")) {
                storyId.element = postUrl.split("/").toTypedArray().getOrNull(5)?.split("?")?.toTypedArray()?.get(0)
            }
            doc = Jsoup.connect(postUrl).get()
            try {
                val docString = doc.toString()
                // The second argument is only the fallback for a missing marker. A page without
                // the marker yields ";</script>", JSONObject rejects it, and loaded stays false.
                val jsonString = docString.substringAfterLast("<script type=\"text/javascript\">window._sharedData = ", ";</script>")
                pathData = JSONObject(jsonString)
                loaded = true
            } catch (e: Exception) {

            }
        } catch (e: Exception) {

        }

        if (!loaded) {
            activity.runOnUiThread {
            }
        }
        try {
            if (pathData.getJSONObject("entry_data").has("StoriesPage")) {
                val userId =
                    pathData.getJSONObject("entry_data").getJSONArray("StoriesPage").getJSONObject(0)
                        .getJSONObject("user").getString("id")
                // Stories are requested only when a story id was taken from the URL.
                storyId.element?.let { activity.requestStoriesData(userId, it) }
            } else if (pathData.getJSONObject("entry_data").has("ProfilePage")) {
                activity.downloadFromProfileorPagejson(doc, pathData, "ProfilePage")
            } else if (pathData.getJSONObject("entry_data").has("PostPage")) {
                activity.downloadFromProfileorPagejson(doc, pathData, "PostPage")
            }else if (pathData.length()==0){
                activity.getInstaPostId(postUrl)
            }
        } catch (e: Exception) {
            // Reached whenever entry_data or a nested field is missing, including when pathData
            // was never parsed.
            activity.runOnUiThread {
                if (!activity.sharedPrefUtil!!.getBoolean("LOGGED_IN")
                ) {
                    activity.showPrivateBottomSheet()
                } else {
                    activity.getInstaPostId(postUrl)
                }
            }
        }
    }
}
