package com.bytedance.sdk.openadsdk.api.open;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

/**
 * Like PAGAppOpenAdInteractionListener, and also hears why the app open ad could not be shown.
 */
public interface PAGAppOpenAdInteractionCallback {
    /**
     * Has the same events as the listener, plus onAdShowFailed with its error model.
     */
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();

    void onAdShowFailed(PAGErrorModel error);
}
