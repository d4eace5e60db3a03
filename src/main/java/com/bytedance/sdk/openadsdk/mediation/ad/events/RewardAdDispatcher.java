/*
 * Relays rewarded ad events, including reward grants and reward failures, to the listener or
 * callback passed at construction. Each constructor sets one field, and the notify methods skip
 * null targets, so each event goes to at most one observer.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.events;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;

public class RewardAdDispatcher {
    private PAGRewardedAdInteractionListener listener;
    private PAGRewardedAdInteractionCallback callback;

    public RewardAdDispatcher(PAGRewardedAdInteractionListener listener) {
        this.listener = listener;
    }

    public RewardAdDispatcher(PAGRewardedAdInteractionCallback callback) {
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
     * Ignored for dispatchers built from a listener; the callback gets the error model unchanged.
     */
    public void notifyAdShowFailed(PAGErrorModel errorModel) {
        if (callback != null) {
            callback.onAdShowFailed(errorModel);
        }
    }

    /**
     * The same reward item object goes to whichever observer is set; nothing here checks it for
     * null.
     */
    public void notifyUserEarnedReward(PAGRewardItem rewardItem) {
        if (listener != null) {
            listener.onUserEarnedReward(rewardItem);
        }
        if (callback != null) {
            callback.onUserEarnedReward(rewardItem);
        }
    }

    /**
     * The listener takes the error as a separate code and message read from the model, while the
     * callback takes the model itself. errorModel must be non-null when a listener is set, or
     * reading its getters throws a NullPointerException.
     */
    public void notifyUserEarnedRewardFail(PAGErrorModel errorModel) {
        if (listener != null) {
            listener.onUserEarnedRewardFail(errorModel.getErrorCode(), errorModel.getErrorMessage());
        }
        if (callback != null) {
            callback.onUserEarnedRewardFail(errorModel);
        }
    }
}
