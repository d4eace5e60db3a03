// Stand-in for the SDK's own ad network: an interstitial ad it served. show plays it at once:
// showed, dismissed.
package com.bytedance.sdk.openadsdk.loader;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.PAGRequest;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;

import java.util.Map;

/**
 * Each event goes to the listener and then to the callback, whichever are set.
 */
final class NetworkInterstitialAd extends PAGInterstitialAd {
    private final ServedAd servedAd;
    private PAGInterstitialAdInteractionListener listener;
    private PAGInterstitialAdInteractionCallback callback;

    NetworkInterstitialAd(String slotId, PAGRequest request) {
        this.servedAd = new ServedAd(slotId, request);
    }

    @Override
    public void setAdInteractionListener(PAGInterstitialAdInteractionListener interactionListener) {
        this.listener = interactionListener;
    }

    @Override
    public void setAdInteractionCallback(PAGInterstitialAdInteractionCallback interactionCallback) {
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
    public Map<String, Object> getMediaExtraInfo() {
        return servedAd.getMediaExtraInfo();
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
