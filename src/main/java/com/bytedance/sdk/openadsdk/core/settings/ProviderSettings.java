package com.bytedance.sdk.openadsdk.core.settings;

/**
 * The settings switch that lets the multi-process provider serve database calls.
 */
public class ProviderSettings {
    public static boolean isEnabled() {
        // Also on when there is no "switches" object at all; only an explicit false turns it off.
        return SettingsManager.getInstance().isSwitchEnabled("provider");
    }
}
