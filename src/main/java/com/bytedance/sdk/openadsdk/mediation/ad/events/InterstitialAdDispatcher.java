/*
 * Relays interstitial ad events to the listener or callback given at construction. Each
 * constructor fills one field and the other stays null, and each notify method calls only a
 * non-null target.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.events;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

public class InterstitialAdDispatcher {
    /**
     * Set only by the listener constructor; null otherwise.
     */
    private PAGInterstitialAdInteractionListener listener;
    private PAGInterstitialAdInteractionCallback callback;

    public InterstitialAdDispatcher(PAGInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Only a dispatcher built here can report show failures, since notifyAdShowFailed ignores the
     * listener.
     */
    public InterstitialAdDispatcher(PAGInterstitialAdInteractionCallback callback) {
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

    /**
     * Dismissal reaches either observer type, unlike show failures.
     */
    public void notifyAdDismissed() {
        if (listener != null) {
            listener.onAdDismissed();
        }
        if (callback != null) {
            callback.onAdDismissed();
        }
    }

    public void notifyAdShowFailed(PAGErrorModel errorModel) {
        if (callback != null) {
            callback.onAdShowFailed(errorModel);
        }
    }
}
