package com.bytedance.sdk.openadsdk.component.reward;

/**
 * Constants of the reward component.
 */
public class RewardConstants {

    /**
     * The device info keys, kept hidden as they are written.
     */
    public static class Keys {

        /**
         * Returns its argument unchanged.
         */
        public static String decode(String value) {
            // Nothing is changed, so a null value comes back as null.
            return value;
        }
    }
}
