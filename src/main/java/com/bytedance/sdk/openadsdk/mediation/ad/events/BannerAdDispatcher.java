/*
 * Relays banner ad events to the listener or callback passed at construction; the field that was
 * not given stays null and is skipped by the null check in each notify method.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.events;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

public class BannerAdDispatcher {
    private PAGBannerAdInteractionListener listener;
    private PAGBannerAdInteractionCallback callback;

    /**
     * Leaves callback null, so notifyAdShowFailed delivers nothing for a dispatcher built this
     * way.
     */
    public BannerAdDispatcher(PAGBannerAdInteractionListener listener) {
        this.listener = listener;
    }

    public BannerAdDispatcher(PAGBannerAdInteractionCallback callback) {
        this.callback = callback;
    }

    /**
     * The listener is checked before the callback, but each constructor sets only one of them, so
     * at most one observer receives the event.
     */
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
     * Forwards the error model as given; only the callback type receives show failures.
     */
    public void notifyAdShowFailed(PAGErrorModel errorModel) {
        if (callback != null) {
            callback.onAdShowFailed(errorModel);
        }
    }
}
