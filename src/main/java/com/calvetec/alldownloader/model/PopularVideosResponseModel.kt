package com.calvetec.alldownloader.model

/**
 * One page of the popular-videos API: its posts and the list positions reserved for ads.
 */
data class PopularVideosResponseModel(
    var posts: List<Posts> = ArrayList(),
    var ad_placement: List<Int> = ArrayList()
)
