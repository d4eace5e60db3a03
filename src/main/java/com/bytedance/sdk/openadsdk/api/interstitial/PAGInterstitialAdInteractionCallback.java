package com.bytedance.sdk.openadsdk.api.interstitial;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

/**
 * Like PAGInterstitialAdInteractionListener, and also hears why the interstitial ad could not be shown.
 */
public interface PAGInterstitialAdInteractionCallback {
    /**
     * Has the same events as the listener, plus onAdShowFailed with its error model.
     */
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();

    void onAdShowFailed(PAGErrorModel error);
}
