package com.calvetec.alldownloader.model

/**
 * A post of the popular-videos API. cardType and ignoreFileExists are set by the app, not by the
 * API.
 */
data class Posts(
    var _id: String = "",
    var post_id: String? = null,
    var content: Content? = null,
    var cardType: String? = null,
    var ignoreFileExists: Boolean = false
) {
    /**
     * media_list holds the thumbnails, the last one being the largest.
     */
    data class Content(
        var media_list: List<String> = ArrayList(),
        var video_url: String? = null,
        var description: String? = null,
        var caption: String? = null
    )
}
