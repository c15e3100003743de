/*
 * Wraps AdSdk so screens can initialize ads and load and show interstitial, native and banner ads.
 * initializeAdSdk fetches the advertising id on an IO coroutine into advertId, requests EU
 * consent, and then initializeSdk hands that id to AdSdk.initialize whatever the consent outcome.
 * Loaded interstitials are kept in shared fields (backPressAd here, flowInterstitialAd in
 * SharableFiles) until they are shown. Each field is cleared once its ad appears on screen, so
 * every stored ad is shown at most once before another load.
 */
package com.calvetec.shareme.util

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import com.calvetec.adsdk.AdSdk
import com.calvetec.adsdk.interfaces.AdInitializeListener
import com.calvetec.adsdk.interfaces.BannerAdLoadListener
import com.calvetec.adsdk.interfaces.ConsentRequestListener
import com.calvetec.adsdk.interfaces.InterstitialAdLoadListener
import com.calvetec.shareme.R
import com.calvetec.shareme.base.App
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import java.io.IOException
import java.util.concurrent.Callable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Set by initializeAdSdk from the advertising id lookup and passed to AdSdk.initialize; it stays
 * null if the lookup fails on the first run.
 */
var advertId: String? = null

/**
 * Filled only by loadBackPressInterstitialAd and cleared when the ad is shown.
 */
var backPressAd: InterstitialAd? = null

/**
 * Fixed names handed to AdSdk.loadAd as adName, as loadFlowInterstitial does with this one.
 */
fun getFlowInterstitialAdName(): String {
    return "SenderShare-Flow-Interstitial"
}

fun getAppOpenAdName(): String {
    return "SenderShare-AppOpen"
}

fun getSplashInterstitialAdName(): String {
    return "SenderShare-Splash-Interstitial"
}

fun getHomeNativeAdName(): String {
    return "SenderShare-Home-Native"
}

fun getExitNativeAdName(): String {
    return "SenderShare-Exit-Native"
}

fun getProfileNativeAdName(): String {
    return "Sendershare-profile-native"
}

fun getTransferNativeAdName(): String {
    return "SenderShare-Transfer-Native"
}

fun getCleanerModuleNativeAdName(): String {
    return "SenderShare-Cleaner-Module-Native"
}

fun getAfterFilesNativeAdName(): String {
    return "SenderShare-AfterFiles-Native"
}

/**
 * When AdSdk is already initialized, callable runs at once on the calling thread. Otherwise it
 * runs later from AdSdk's onSdkInitialized callback.
 */
fun Activity.initializeAdSdk(testIds: String = "", callable: Callable<Unit>? = null) {
    if (AdSdk.isSdkInitialized())
        callable?.call()
    else {
        // The advertising id lookup blocks, so it runs on the IO dispatcher. The consent request
        // is started from that same coroutine after the lookup.
        CoroutineScope(Dispatchers.IO).launch {
            var info: AdvertisingIdClient.Info? = null
            try {
                // Any of the three caught exceptions leaves info null.
                info = AdvertisingIdClient.getAdvertisingIdInfo(applicationContext)
            } catch (ex: GooglePlayServicesNotAvailableException) {
                ex.printStackTrace()
            } catch (ex: GooglePlayServicesRepairableException) {
                ex.printStackTrace()
            } catch (ex: IOException) {
                ex.printStackTrace()
            }

            try {
                // A null info throws here and is caught, so advertId keeps whatever value it had
                // before.
                advertId = info!!.id
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
            // The SDK is initialized whether or not consent was obtained
            AdSdk.getConsentForEU(this@initializeAdSdk, testIds, object :
                ConsentRequestListener {
                override fun onSuccess() {
                    initializeSdk(testIds, callable, this@initializeAdSdk)
                }

                // A consent error still initializes the SDK, the same as success.
                override fun onError(message: String, errorCode: Int) {
                    initializeSdk(testIds, callable, this@initializeAdSdk)
                }
            })
        }
    }
}

/**
 * Passes the raw resource R.raw.ad_utils_response and the current advertId, so it should run after
 * advertId has been set.
 */
fun initializeSdk(testIds: String = "", callable: Callable<Unit>?, activity: Activity){
    AdSdk.initialize(activity.application,
        testIds, advertId, R.raw.ad_utils_response, object : AdInitializeListener {
            override fun onSdkInitialized() {
                callable?.call()
            }
        }
    )
}

/**
 * There is no failure override, so a failed load leaves the previous backPressAd unchanged.
 */
fun loadBackPressInterstitialAd(context: Context, activity: Activity, adName: String){
    AdSdk.loadAd(context,activity,adName,interstitialAdLoadListener = object :InterstitialAdLoadListener(){
        override fun onAdLoaded(interstitialAd: InterstitialAd) {
            super.onAdLoaded(interstitialAd)
            backPressAd = interstitialAd
        }
    })
}

/**
 * With no loaded ad this does nothing, and the activity is not finished. When an ad is shown, the
 * activity finishes only after the user dismisses the ad.
 */
fun showBackPressAd(activity: Activity){
    backPressAd?.apply {
        fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                activity.finish()
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                backPressAd = null
            }
        }
        show(activity)
    }
}

/**
 * No listener is attached, so load results are left to AdSdk and the given parentView.
 */
fun requestNativeAd(lifecycle: Lifecycle, context: Context, activity: Activity, adName: String, parentView: ViewGroup) {
    AdSdk.loadAd(context, activity, adName, lifecycle = lifecycle, viewGroup = parentView)
}

fun showAdaptiveBanner(lifecycle: Lifecycle, context: Context, activity: Activity, adName: String, bannerAd: LinearLayout, type : String) {
    AdSdk.loadAd(context, activity, adName,
        lifecycle = lifecycle, viewGroup = bannerAd, bannerAdLoadListener = object : BannerAdLoadListener(){
            override fun onAdLoaded() {
                super.onAdLoaded()
                // Only the exact type "home_native_ad_click" notifies the home listener. Every
                // other value goes to the after-files listener.
                if(type == "home_native_ad_click") SharableFiles.homeAdLoadedListener?.onHomeAdloaded("banner") else SharableFiles.homeAfterFilesAdLoadedListener?.onHomeAfterFilesAdloaded("banner")
            }

            override fun onAdFailedToLoad(adError: ArrayList<String>) {
                super.onAdFailedToLoad(adError)
                Log.d("AdaptiveBanner: ", adError.toString())
                // Hides the banner container so an empty slot does not take up space.
                bannerAd.visibility = View.GONE
            }
        })
}

/**
 * The activity is passed as both the Context and the Activity argument.
 */
fun Activity.loadFlowInterstitial() {
    AdSdk.loadAd(
        this,
        this,
        getFlowInterstitialAdName(),
        interstitialAdLoadListener = object : InterstitialAdLoadListener() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                super.onAdLoaded(interstitialAd)
                SharableFiles.flowInterstitialAd = interstitialAd
            }

            override fun onAdFailedToLoad(adErrors: List<String>) {
                super.onAdFailedToLoad(adErrors)
                SharableFiles.flowInterstitialAd = null
            }
        })
}

fun Activity.showFlowInterstitial() {
    Log.d("FlowInterstitial: ", SharableFiles.clickCount.toString())
    // All three conditions must hold: an ad is loaded, the current activity is not AdActivity, and
    // clickCount is at least 4. For example, with clickCount 3 the else branch starts a new load,
    // and its result replaces the stored ad when it arrives.
    if (SharableFiles.flowInterstitialAd != null && (application as App).currentActivity != AdActivity::class.java && SharableFiles.clickCount >= 4) {
        SharableFiles.flowInterstitialAd?.apply {
            fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    // Resets the click count after dismissal and preloads the next ad, so the next
                    // show again needs four counted clicks.
                    SharableFiles.clickCount = 0
                    loadFlowInterstitial()
                }

                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    // Clearing the ad on show keeps the same ad from being shown twice.
                    SharableFiles.flowInterstitialAd = null
                }
            }
            show(this@showFlowInterstitial)
        }
    } else {
        loadFlowInterstitial()
    }
}
