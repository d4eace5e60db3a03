package com.bytedance.sdk.openadsdk.api.interstitial;

/**
 * Hears the end of an interstitial ad load: exactly one of these is called.
 */
public interface PAGInterstitialAdLoadListener {
    /**
     * On failure, onError gives a code and a message instead of an ad.
     */
    void onAdLoaded(PAGInterstitialAd ad);

    void onError(int code, String message);
}
