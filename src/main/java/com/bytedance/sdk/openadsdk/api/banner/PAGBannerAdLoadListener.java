package com.bytedance.sdk.openadsdk.api.banner;

/**
 * Hears the end of a banner ad load: exactly one of these is called.
 */
public interface PAGBannerAdLoadListener {
    /**
     * On failure, onError gives a code and a message instead of an ad.
     */
    void onAdLoaded(PAGBannerAd ad);

    void onError(int code, String message);
}
