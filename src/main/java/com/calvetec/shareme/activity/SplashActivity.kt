/*
 * Runs the launch screen: it starts the ad SDK, fills in default user profile values, and animates
 * a progress bar while a background thread counts down the splash time. Each second the thread
 * checks whether the splash interstitial has loaded. If it has, or once time runs out, showInters
 * routes the user onward. The loaded ad is kept in the companion field so SplashOnBoardingActivity
 * can also show it. The ad callbacks and onResume then call gotoMainActivity. That method picks
 * the onboarding screen or MainActivity based on the "showTermsPopup" preference.
 */
package com.calvetec.shareme.activity

import android.animation.ObjectAnimator
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.animation.AccelerateInterpolator
import com.calvetec.adsdk.AdSdk
import com.calvetec.adsdk.AdSdkConstants
import com.calvetec.adsdk.data.enums.AppOpenLoadType
import com.calvetec.adsdk.interfaces.BypassAppOpenAd
import com.calvetec.adsdk.interfaces.InterstitialAdLoadListener
import com.calvetec.shareme.R
import com.calvetec.shareme.databinding.ActivitySplashBinding
import com.calvetec.shareme.util.AppUtils
import com.calvetec.shareme.util.Constants
import com.calvetec.shareme.util.Prefs
import com.calvetec.shareme.util.SharableFiles
import com.calvetec.shareme.util.getHomeNativeAdName
import com.calvetec.shareme.util.getAppOpenAdName
import com.calvetec.shareme.util.getSplashInterstitialAdName
import com.calvetec.shareme.util.initializeAdSdk
import com.calvetec.shareme.util.loadFlowInterstitial
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace

class SplashActivity : BasicActivity(), BypassAppOpenAd {
    companion object{
        /**
         * Shared with SplashOnBoardingActivity; it is cleared on every fresh start, when the ad is
         * shown, and when loading fails, so non-null means a loaded ad not yet shown.
         */
        var mInterstitialAd: InterstitialAd?=null
    }
    private var prefs: Prefs? = null
    /**
     * Keeps gotoMainActivity from starting SplashOnBoardingActivity more than once per resume;
     * onResume resets it.
     */
    private var alreadyShownOnBoarding: Boolean = false
    private var animation: ObjectAnimator? = null
    var TAG = "Splash"
    /**
     * Set once routing has started; it ends the countdown loop and, together with adShown, decides
     * whether onResume routes again.
     */
    var skip = false
    /**
     * Milliseconds counted by the countdown thread, advanced in steps of 1000.
     */
    var time = 0
    var adShown = false

    /**
     * Replaced in onCreate by the stored "totalThreshold" value, which has the same 10000 default.
     */
    var splashTime = 10000L


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A launcher intent that arrives while the task already has other activities only closes
        // this new splash instance, so no second splash runs on top of the existing screens.
        if (!isTaskRoot) {
            val action = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action == Intent.ACTION_MAIN) {
                finish()
                return
            }
        }
        val binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A recreated instance keeps its layout but skips all setup below, so no ads load and no
        // countdown starts.
        if (savedInstanceState != null) {
            return
        }
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        SharableFiles.showAppOpenAd = false
        mInterstitialAd = null
        val myTrace: Trace = FirebasePerformance.getInstance().newTrace("Splash_Ad_Load")
        myTrace.start()
        SharableFiles.clickCount = -1
        AdSdkConstants.enableReleaseLogging = false
        // The three ad loads and the flow interstitial start only inside the SDK initialisation
        // callback.
        initializeAdSdk("") {
            AdSdk.loadAd(
                    context = this,
                    lifecycleOwner = this,
                    adName = getSplashInterstitialAdName(),
                    isPriority = false,
                    isNative = false,
                    isRewarded = false,
                    isRewardedInterstitial = false,
                    layoutId = 0,
                    shouldInflateAd = false,
                    adSdkListener = object : InterstitialAdLoadListener() {
                        override fun onAdLoaded(interstitialAd: InterstitialAd) {
                            super.onAdLoaded(interstitialAd)
                            mInterstitialAd = interstitialAd
                            // Every outcome after the ad is shown leads to continueAfterAdLoad, so
                            // the user still moves on if showing fails.
                            mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                                override fun onAdDismissedFullScreenContent() {
                                    Log.d(TAG, "Inter Ad Dismissed")
                                    // adShown stays set, so the resume that follows the dismiss
                                    // does not route a second time.
                                    continueAfterAdLoad()
                                }

                                override fun onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent()
                                    adShown = true
                                    mInterstitialAd = null
                                }

                                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                    super.onAdFailedToShowFullScreenContent(adError)
                                    Log.d(TAG, "Inter Ad Failed to show")
                                    continueAfterAdLoad()
                                }
                            }
                            Log.d(TAG, "Inter loaded")
                            // The performance trace is stopped only on this successful load; the
                            // load-failure path leaves it running.
                            myTrace.putAttribute("type", "inters")
                            myTrace.putAttribute("showed", "true")
                            myTrace.stop()
                        }

                        override fun onAdFailedToLoad(adErrors: List<String?>) {
                            super.onAdFailedToLoad(adErrors)
                            Log.d(TAG, "Inter $adErrors")
                            mInterstitialAd = null
                        }
                    }
            )
            AdSdk.loadAd(
                context = this,
                lifecycleOwner = this,
                adName = getAppOpenAdName(),
                isPriority = false,
                isNative = false,
                isRewarded = false,
                isRewardedInterstitial = false,
                layoutId = 0,
                shouldInflateAd = false,
                application = application,
                appOpenLoadType = AppOpenLoadType.BACKGROUND_TO_FOREGROUND
            )
            AdSdk.preloadAd(this, getHomeNativeAdName())
            loadFlowInterstitial()
        }

        val sharedPreferences = AppUtils.getDefaultPreferences(this)
        prefs = Prefs(this)
        Constants.showBadge = true
        SharableFiles.isAdsintialised = true
        // A value of -1 marks a missing avatar, which is then set to a bundled default drawable.
        if (prefs!!.getInt("Key-User-Avatar") == -1)
            prefs!!.setInt("Key-User-Avatar", R.drawable.ic_myavatar_3)
        val userName: String = prefs!!.getString("Key-User-Name")
        if (userName.isEmpty()) {
            prefs!!.setString("Key-User-Name", Build.MODEL)
        }
        splashTime = sharedPreferences.getLong("totalThreshold", 10000)
        // The bar always runs from 0 to 10000 but takes splashTime ms, so a stored threshold of
        // 5000 fills it twice as fast.
        animation = ObjectAnimator.ofInt(binding.progressBar, "progress", 0, 10000)
        animation!!.duration = splashTime
        animation!!.interpolator = AccelerateInterpolator()
        startSplashCTD()
        FirebaseAnalytics.getInstance(this).logEvent("App_Open", Bundle())
    }

    override fun onResume() {
        super.onResume()
        // Clearing the guard lets the onboarding screen be started again after the user returns
        // here.
        alreadyShownOnBoarding = false
        Log.d(TAG, "OnResume : adshown "+adShown+" skip "+skip)
        // Once the splash has finished (skip) and no ad has been shown, a resume routes onward
        // again; after an ad, its dismiss callback routes.
        if(!adShown && skip) gotoMainActivity()
    }

    private fun continueAfterAdLoad() {
        skip = true
        gotoMainActivity()
    }

    private fun showInters() {
        Log.d(TAG, "showInters: ")
        runOnUiThread {
            // This runs on the UI thread, so skip is set there and the countdown thread may see it
            // only on a later check.
            if (mInterstitialAd != null) {
                skip = true
                // Before the terms are accepted, the ad is not shown here; routing goes to
                // onboarding, which shows the stored ad after acceptance.
                if (AppUtils.getDefaultPreferences(this).getBoolean("showTermsPopup", false)){
                    mInterstitialAd!!.show(this)
                    Log.d(TAG, "showInters: showed")
                }
                else{
                    Log.d(TAG, "showInters: onboarding")
                    continueAfterAdLoad()
                }
            } else {
                Log.d(TAG, "showInters: else")
                continueAfterAdLoad()
            }
        }
    }

    private fun startSplashCTD() {
        if (animation != null)
            animation!!.start()
        Thread {
            // With splashTime 10000 the ticks reach 1000 through 10000, checking for a loaded ad
            // after each; the loop also ends early once skip is set.
            while (time < splashTime && !skip) {
                Log.d(TAG, "$mInterstitialAd   $time")
                try {
                    Thread.sleep(1000)
                    time += 1000
                    // Only a splashTime that is not a multiple of 1000 can trigger this; for
                    // example, 9500 breaks at the 10000 tick without checking the ad.
                    if (time > splashTime) {
                        break
                    }
                    if (mInterstitialAd != null) {
                        showInters()
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    continueAfterAdLoad()
                }
            }
            Log.d(TAG, " skip before " + !skip)
            // If nothing has routed yet, showInters runs once more and moves on with or without an
            // ad.
            if (!skip) {
                showInters()
            }
        }.start()
    }

    private fun gotoMainActivity() {
        Log.d(TAG, "gotoMainActivity: ")
        // Without accepted terms the splash stays open under onboarding, so its ad dismiss
        // callback can still route to MainActivity later.
        if (!AppUtils.getDefaultPreferences(this).getBoolean("showTermsPopup", false)){
            if (!alreadyShownOnBoarding) {
                alreadyShownOnBoarding = true
                val i = Intent(this, SplashOnBoardingActivity::class.java)
                if (intent.extras != null)
                    i.putExtras(intent.extras!!)
                startActivity(i)
            }
        }
        else{
            val i = Intent(this, MainActivity::class.java)
            if (intent.extras != null)
                i.putExtras(intent.extras!!)
            startActivity(i)
            // The one-second delay keeps the splash alive briefly while MainActivity starts.
            Handler(Looper.getMainLooper()).postDelayed({
                finish()
            }, 1000)
        }
    }
}
