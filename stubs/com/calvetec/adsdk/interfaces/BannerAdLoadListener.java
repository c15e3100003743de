/* Stand-in for the com.calvetec.adsdk ad SDK's listener (an ad service; no source or library here). */
package com.calvetec.adsdk.interfaces;

import java.util.ArrayList;

public abstract class BannerAdLoadListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(ArrayList<String> adError) {
    }
}
