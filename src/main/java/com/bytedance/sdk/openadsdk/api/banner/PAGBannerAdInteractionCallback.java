package com.bytedance.sdk.openadsdk.api.banner;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

/**
 * Like PAGBannerAdInteractionListener, and also hears why the banner ad could not be shown.
 */
public interface PAGBannerAdInteractionCallback {
    /**
     * Has the same events as the listener, plus onAdShowFailed with its error model.
     */
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();

    void onAdShowFailed(PAGErrorModel error);
}
