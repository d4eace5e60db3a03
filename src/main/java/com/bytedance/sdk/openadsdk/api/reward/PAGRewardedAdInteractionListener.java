package com.bytedance.sdk.openadsdk.api.reward;

/**
 * What the app hears from a shown rewarded ad.
 */
public interface PAGRewardedAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();

    void onUserEarnedReward(PAGRewardItem rewardItem);

    /**
     * The failure comes as a code and a message, where the callback gives an error model.
     */
    void onUserEarnedRewardFail(int code, String message);
}
