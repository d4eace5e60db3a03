package com.bytedance.sdk.openadsdk.api.interstitial;

/**
 * What the app hears from a shown interstitial ad.
 */
public interface PAGInterstitialAdInteractionListener {
    /**
     * There is no show-failure event here. The callback has one.
     */
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
