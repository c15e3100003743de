/* Stand-in for the com.calvetec.adsdk ad SDK's listener (an ad service; no source or library here). */
package com.calvetec.adsdk.interfaces;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

public abstract class NativeAdLoadListener {
    public void onAdLoaded(NativeAd nativeAd) {
    }

    public void onAdFailedToLoad(List<String> adErrors) {
    }
}
