// Stand-in for the Google Mobile Ads SDK: a loaded native ad.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.AdListener;

/**
 * A native ad whose headline, body and call to action are made from its ad unit id. Its impression
 * and clicks, seen by a NativeAdView, go to the AdListener it was loaded with.
 */
public class NativeAd {

    private final String adUnitId;
    AdListener adListener;
    boolean impressionReported;

    /** Made by AdLoader. */
    public NativeAd(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    public String getHeadline() {
        return "Ad " + adUnitId;
    }

    public String getBody() {
        return "A native ad of ad unit " + adUnitId + ".";
    }

    public String getCallToAction() {
        return "Open " + adUnitId;
    }

    /** Drops the listener: a destroyed ad reports no more impressions or clicks. */
    public void destroy() {
        adListener = null;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
