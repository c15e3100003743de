/* Stand-in for the com.calvetec.adsdk ad SDK (an ad service; no source or library here): initialisation
 * and the consent request complete and say so to their listeners; no ad ever loads, every load ends in
 * the listener's failure call; nothing is shown. Listeners are called on the main thread. */
package com.calvetec.adsdk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.calvetec.adsdk.data.enums.AppOpenLoadType
import com.calvetec.adsdk.interfaces.AdInitializeListener
import com.calvetec.adsdk.interfaces.BannerAdLoadListener
import com.calvetec.adsdk.interfaces.ConsentRequestListener
import com.calvetec.adsdk.interfaces.InterstitialAdLoadListener
import com.calvetec.adsdk.interfaces.NativeAdLoadListener

object AdSdk {
    private const val TAG = "AdSdk"
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private var initialized = false

    fun isSdkInitialized(): Boolean = initialized

    fun getConsentForEU(activity: Activity, testIds: String, listener: ConsentRequestListener) {
        mainHandler.post { listener.onSuccess() }
    }

    fun initialize(application: Application, testIds: String, advertId: String?, configRawRes: Int,
                   listener: AdInitializeListener) {
        mainHandler.post {
            initialized = true
            listener.onSdkInitialized()
        }
    }

    fun preloadAd(context: Context, adName: String, activity: Activity? = null, lifecycle: Lifecycle? = null) {
        log("$adName: preload, no ad available")
    }

    fun loadAd(
        context: Context,
        lifecycleOwner: Activity?,
        adName: String,
        isPriority: Boolean = false,
        isNative: Boolean = false,
        isRewarded: Boolean = false,
        isRewardedInterstitial: Boolean = false,
        layoutId: Int = 0,
        shouldInflateAd: Boolean = false,
        adSdkListener: InterstitialAdLoadListener? = null,
        lifecycle: Lifecycle? = null,
        viewGroup: ViewGroup? = null,
        application: Application? = null,
        appOpenLoadType: AppOpenLoadType? = null,
        interstitialAdLoadListener: InterstitialAdLoadListener? = null,
        bannerAdLoadListener: BannerAdLoadListener? = null,
        mListener: NativeAdLoadListener? = null,
        parentView: ViewGroup? = null,
        adView: ViewGroup? = null,
        nativeAdContainer: ViewGroup? = null,
        container: ViewGroup? = null
    ) {
        val error = "$adName: no ad available"
        log(error)
        mainHandler.post {
            adSdkListener?.onAdFailedToLoad(listOf(error))
            interstitialAdLoadListener?.onAdFailedToLoad(listOf(error))
            bannerAdLoadListener?.onAdFailedToLoad(arrayListOf(error))
            mListener?.onAdFailedToLoad(listOf(error))
        }
    }

    private fun log(message: String) {
        if (AdSdkConstants.enableReleaseLogging) Log.d(TAG, message)
    }
}
