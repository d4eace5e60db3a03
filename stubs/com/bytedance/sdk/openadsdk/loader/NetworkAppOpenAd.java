// Stand-in for the SDK's own ad network: an app open ad it served. show plays it at once:
// showed, dismissed.
package com.bytedance.sdk.openadsdk.loader;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.PAGRequest;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener;

/**
 * Each event goes to the listener and then to the callback, whichever are set.
 */
final class NetworkAppOpenAd extends PAGAppOpenAd {
    private final ServedAd servedAd;
    private PAGAppOpenAdInteractionListener listener;
    private PAGAppOpenAdInteractionCallback callback;

    NetworkAppOpenAd(String slotId, PAGRequest request) {
        this.servedAd = new ServedAd(slotId, request);
    }

    @Override
    public void setAdInteractionListener(PAGAppOpenAdInteractionListener interactionListener) {
        this.listener = interactionListener;
    }

    @Override
    public void setAdInteractionCallback(PAGAppOpenAdInteractionCallback interactionCallback) {
        this.callback = interactionCallback;
    }

    /**
     * Without an activity, or a second time, only the callback hears of it, as a show failure.
     */
    @Override
    public void show(Activity activity) {
        PAGErrorModel error = servedAd.startShow(activity);
        if (error != null) {
            if (callback != null) {
                callback.onAdShowFailed(error);
            }
            return;
        }
        if (listener != null) {
            listener.onAdShowed();
        }
        if (callback != null) {
            callback.onAdShowed();
        }
        if (listener != null) {
            listener.onAdDismissed();
        }
        if (callback != null) {
            callback.onAdDismissed();
        }
    }

    @Override
    public void setPrice(Double price) {
        servedAd.notifyPrice(price);
    }

    @Override
    public void win(Double price) {
        servedAd.notifyWin(price);
    }

    @Override
    public void loss(Double price, String lossNotifyType, String adnId) {
        servedAd.notifyLoss(price, lossNotifyType, adnId);
    }
}
