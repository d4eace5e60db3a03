package com.bytedance.sdk.openadsdk.api.open;

/**
 * What the app hears from a shown app open ad.
 */
public interface PAGAppOpenAdInteractionListener {
    /**
     * There is no show-failure event here. The callback has one.
     */
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
