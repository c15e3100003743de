/* Stand-in for the com.calvetec.adsdk ad SDK's listener (an ad service; no source or library here).
 * Java, so Kotlin callers may override onAdFailedToLoad with List<String> or List<String?>. */
package com.calvetec.adsdk.interfaces;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.List;

public abstract class InterstitialAdLoadListener {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(List<String> adErrors) {
    }
}
