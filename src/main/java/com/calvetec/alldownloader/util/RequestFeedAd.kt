package com.calvetec.alldownloader.util

import android.app.Activity
import android.widget.LinearLayout
import com.calvetec.adsdk.AdSdk
import com.calvetec.alldownloader.R

/**
 * Asks the ad SDK for the native ad adUnitId and lets it inflate the ad, in the native_ad_small
 * layout, into the feed row's container.
 */
fun requestFeedAd(container: LinearLayout, adUnitId: String) {
    AdSdk.loadAd(
        context = container.context,
        lifecycleOwner = container.context as? Activity,
        adName = adUnitId,
        isNative = true,
        layoutId = R.layout.native_ad_small,
        shouldInflateAd = true,
        nativeAdContainer = container
    )
}
