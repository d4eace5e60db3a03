package com.bytedance.sdk.openadsdk.component.reward;

/**
 * The report log keys, kept hidden as they are written.
 */
public class RewardLogKeys {

    /**
     * Returns its argument unchanged.
     */
    public static String decode(String value) {
        // Nothing is changed, so a null value comes back as null.
        return value;
    }
}
