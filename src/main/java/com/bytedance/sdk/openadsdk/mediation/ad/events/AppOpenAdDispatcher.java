/*
 * Relays app open ad events to whichever observer the constructor received, a listener or a
 * callback. Each constructor sets one field and leaves the other null, and each notify method
 * null-checks both, so a null constructor argument turns every call into a no-op.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.events;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener;

public class AppOpenAdDispatcher {
    private PAGAppOpenAdInteractionListener listener;
    private PAGAppOpenAdInteractionCallback callback;

    public AppOpenAdDispatcher(PAGAppOpenAdInteractionListener listener) {
        this.listener = listener;
    }

    public AppOpenAdDispatcher(PAGAppOpenAdInteractionCallback callback) {
        this.callback = callback;
    }

    public void notifyAdShowed() {
        if (listener != null) {
            listener.onAdShowed();
        }
        if (callback != null) {
            callback.onAdShowed();
        }
    }

    public void notifyAdClicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
        if (callback != null) {
            callback.onAdClicked();
        }
    }

    public void notifyAdDismissed() {
        if (listener != null) {
            listener.onAdDismissed();
        }
        if (callback != null) {
            callback.onAdDismissed();
        }
    }

    /**
     * The listener type has no show-failure method, so a dispatcher built from a listener ignores
     * this call; the callback receives the error model unchanged.
     */
    public void notifyAdShowFailed(PAGErrorModel errorModel) {
        if (callback != null) {
            callback.onAdShowFailed(errorModel);
        }
    }
}
