package com.calvetec.shareme.util

import android.app.Activity
import java.util.concurrent.Callable

// Property and plain-function forms of the AdUtils.kt helpers, as the Kotlin callers use them.

val homeNativeAdName: String get() = getHomeNativeAdName()
val appOpenAdName: String get() = getAppOpenAdName()
val splashInterstitialAdName: String get() = getSplashInterstitialAdName()
val profileNativeAdName: String get() = getProfileNativeAdName()
val cleanerModuleNativeAdName: String get() = getCleanerModuleNativeAdName()

fun initializeAdSdk(activity: Activity, testIds: String, callable: Callable<Unit>?) =
    activity.initializeAdSdk(testIds, callable)

fun loadFlowInterstitial(activity: Activity) = activity.loadFlowInterstitial()

fun showFlowInterstitial(activity: Activity) = activity.showFlowInterstitial()
