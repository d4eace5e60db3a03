package com.bytedance.sdk.openadsdk.api.banner;

/**
 * What the app hears from a shown banner ad.
 */
public interface PAGBannerAdInteractionListener {
    /**
     * There is no show-failure event here. The callback has one.
     */
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
