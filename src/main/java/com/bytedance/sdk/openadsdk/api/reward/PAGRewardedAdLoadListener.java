package com.bytedance.sdk.openadsdk.api.reward;

/**
 * Hears the end of a rewarded ad load: exactly one of these is called.
 */
public interface PAGRewardedAdLoadListener {
    /**
     * On failure, onError gives a code and a message instead of an ad.
     */
    void onAdLoaded(PAGRewardedAd ad);

    void onError(int code, String message);
}
