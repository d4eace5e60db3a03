package com.bytedance.sdk.openadsdk.api.reward;

/**
 * The reward a user earned: an amount of a named item.
 */
public class PAGRewardItem {
    private final int rewardAmount;
    private final String rewardName;

    /**
     * The amount and name are kept as given. A zero or negative amount is not refused.
     */
    public PAGRewardItem(int rewardAmount, String rewardName) {
        this.rewardAmount = rewardAmount;
        this.rewardName = rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }
}
