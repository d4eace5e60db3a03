// Stand-in for the Google Mobile Ads SDK: the view that shows a native ad and reports its impression and clicks.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The container of a native ad's views. Once it is attached to a window it reports the ad's
 * impression (once per ad) to the ad's AdListener; a click on the call-to-action view reports a click.
 */
public class NativeAdView extends FrameLayout {

    private NativeAd nativeAd;
    private MediaView mediaView;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setCallToActionView(View view) {
        view.setOnClickListener(v -> {
            if (nativeAd != null && nativeAd.adListener != null) nativeAd.adListener.onAdClicked();
        });
    }

    /** Where the ad's media goes (the stand-in's ads have none). */
    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    /** Call after the asset views are set and filled. */
    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        if (isAttachedToWindow()) reportImpression();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching counts as the impression here; the real SDK waits until the ad is visible on
        // screen.
        reportImpression();
    }

    private void reportImpression() {
        if (nativeAd == null || nativeAd.impressionReported) return;
        nativeAd.impressionReported = true;
        if (nativeAd.adListener != null) nativeAd.adListener.onAdImpression();
    }
}
