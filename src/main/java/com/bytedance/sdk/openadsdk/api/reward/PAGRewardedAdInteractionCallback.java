package com.bytedance.sdk.openadsdk.api.reward;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

/**
 * Like PAGRewardedAdInteractionListener, and also hears why the rewarded ad could not be shown.
 */
public interface PAGRewardedAdInteractionCallback {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();

    void onAdShowFailed(PAGErrorModel error);

    /**
     * A reward and a failed reward come as separate events. The failure carries an error model,
     * not a code and message.
     */
    void onUserEarnedReward(PAGRewardItem rewardItem);

    void onUserEarnedRewardFail(PAGErrorModel error);
}
