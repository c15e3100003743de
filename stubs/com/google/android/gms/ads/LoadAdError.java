/* Stand-in for Google Mobile Ads' LoadAdError (no usable play-services-ads is served). */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The stand-in has no ad server: every load ends with this error. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
