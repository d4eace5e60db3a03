// Stand-in for the SDK's own ad network: a rewarded ad it served. show plays it at once:
// showed, reward, dismissed.
package com.bytedance.sdk.openadsdk.loader;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.PAGRequest;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;

import java.util.Map;

/**
 * Each event goes to the listener and then to the callback, whichever are set.
 */
final class NetworkRewardedAd extends PAGRewardedAd {
    private static final int REWARD_AMOUNT = 1;
    private static final String REWARD_NAME = "reward";

    private final ServedAd servedAd;
    private PAGRewardedAdInteractionListener listener;
    private PAGRewardedAdInteractionCallback callback;

    NetworkRewardedAd(String slotId, PAGRequest request) {
        this.servedAd = new ServedAd(slotId, request);
    }

    @Override
    public void setAdInteractionListener(PAGRewardedAdInteractionListener interactionListener) {
        this.listener = interactionListener;
    }

    @Override
    public void setAdInteractionCallback(PAGRewardedAdInteractionCallback interactionCallback) {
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
        // The reward is fixed at one unit named "reward" whatever the slot, unlike the real SDK,
        // which takes the reward's name and amount from the slot's settings on the Pangle
        // platform.
        PAGRewardItem rewardItem = new PAGRewardItem(REWARD_AMOUNT, REWARD_NAME);
        if (listener != null) {
            listener.onUserEarnedReward(rewardItem);
        }
        if (callback != null) {
            callback.onUserEarnedReward(rewardItem);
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
