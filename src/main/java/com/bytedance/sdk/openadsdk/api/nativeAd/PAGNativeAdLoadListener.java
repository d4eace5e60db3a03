package com.bytedance.sdk.openadsdk.api.nativeAd;

/**
 * Hears the end of a native ad load: exactly one of these is called.
 */
public interface PAGNativeAdLoadListener {
    /**
     * On failure, onError gives a code and a message instead of an ad.
     */
    void onAdLoaded(PAGNativeAd ad);

    void onError(int code, String message);
}
