/* Stand-in for Google Mobile Ads' AdActivity, the screen a full-screen ad is shown in (no usable
 * play-services-ads is served). The stand-in never shows an ad, so nothing starts it. */
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
