/* Stand-in for Google Mobile Ads' AdRequest (no usable play-services-ads is served): an empty request. */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
