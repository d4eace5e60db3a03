package com.bytedance.sdk.openadsdk.api.open;

/**
 * Hears the end of an app open ad load: exactly one of these is called.
 */
public interface PAGAppOpenAdLoadListener {
    /**
     * On failure, onError gives a code and a message instead of an ad.
     */
    void onAdLoaded(PAGAppOpenAd ad);

    void onError(int code, String message);
}
