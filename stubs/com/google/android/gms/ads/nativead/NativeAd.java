/* Stand-in for Google Mobile Ads' NativeAd (no usable play-services-ads is served); none is ever loaded. */
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
}
