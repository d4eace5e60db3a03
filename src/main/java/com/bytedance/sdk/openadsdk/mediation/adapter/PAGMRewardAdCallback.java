package com.bytedance.sdk.openadsdk.mediation.adapter;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;

/**
 * The failure method takes a code and a message, not a PAGErrorModel.
 */
public interface PAGMRewardAdCallback extends PAGMAdCallback {
    /**
     * Called when the user should be rewarded for interacting with this ad.
     */
    void onUserEarnedReward(final PAGRewardItem rewardItem);

    /**
     * Called when rewarding the user fails.
     */
    void onUserEarnedRewardFail(int code, String message);
}
