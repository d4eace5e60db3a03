package com.bytedance.sdk.openadsdk.api.nativeAd;

/**
 * What the app hears from a native ad's registered views.
 */
public interface PAGNativeAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    /**
     * Called after a click on the registered dislike view.
     */
    void onAdDismissed();
}
