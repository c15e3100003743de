package com.calvetec.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.calvetec.adsdk.interfaces.BannerAdLoadListener;
import com.calvetec.adsdk.interfaces.ConsentRequestListener;
import com.calvetec.adsdk.interfaces.InterstitialAdLoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The splash screen's ad chain: consent, initialisation, then loads that end in failure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdSdkTest {
    @Test
    public void initialisesAndEveryLoadFails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        AdSdk.INSTANCE.getConsentForEU(activity, "", new ConsentRequestListener() {
            @Override
            public void onSuccess() {
                AdSdk.INSTANCE.initialize(activity.getApplication(), "", null, 0, () -> {
                    calls.add("initialized");
                    AdSdk.INSTANCE.loadAd(activity, activity, "SenderShare-Splash-Interstitial", false, false, false,
                            false, 0, false, new InterstitialAdLoadListener() {
                                @Override
                                public void onAdFailedToLoad(List<String> adErrors) {
                                    calls.add("interstitial failed");
                                }
                            }, null, null, null, null, null, new BannerAdLoadListener() {
                                @Override
                                public void onAdFailedToLoad(ArrayList<String> adError) {
                                    calls.add("banner failed");
                                }
                            }, null, null, null, null, null);
                });
            }

            @Override
            public void onError(String message, int errorCode) {
                calls.add("consent error");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("initialized", "interstitial failed", "banner failed"), calls);
        assertTrue(AdSdk.INSTANCE.isSdkInitialized());
    }
}
