package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.core.settings.SettingsManager;

/**
 * The SDK's app-wide values: the app id given at init, the load limits from the settings, and the
 * screen facts the adapters are told about.
 */
public class AdSdkManager {
    /**
     * Double-checked locking needs this to be volatile, so no thread sees a half-built instance.
     */
    private static volatile AdSdkManager instance;

    /**
     * Volatile, because init sets it on one thread and other threads read it.
     */
    private volatile String appId;

    private AdSdkManager() {
    }

    public static AdSdkManager getInstance() {
        if (instance == null) {
            synchronized (AdSdkManager.class) {
                if (instance == null) {
                    instance = new AdSdkManager();
                }
            }
        }
        return instance;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * The limits are not cached here. Each call reads the settings again, so updated settings
     * apply to the next read.
     */
    public int getTimeoutMs() {
        return SettingsManager.getInstance().getTimeoutMs();
    }

    public int getMaxRetry() {
        return SettingsManager.getInstance().getMaxRetry();
    }

    public int getCacheDurationMs() {
        return SettingsManager.getInstance().getCacheDurationMs();
    }

    /**
     * The app's current orientation, Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE;
     * ORIENTATION_UNDEFINED when no context has been set.
     */
    public int getAdOrientation() {
        // Read on every call, not cached, so a rotation shows up on the next call.
        Context context = AppContext.getContext();
        if (context == null) {
            return Configuration.ORIENTATION_UNDEFINED;
        }
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * The display width in pixels; 0 when no context has been set.
     */
    public int getAppWidth() {
        DisplayMetrics metrics = getDisplayMetrics();
        return metrics != null ? metrics.widthPixels : 0;
    }

    /**
     * The display height in pixels; 0 when no context has been set.
     */
    public int getAppHeight() {
        DisplayMetrics metrics = getDisplayMetrics();
        return metrics != null ? metrics.heightPixels : 0;
    }

    /**
     * Null when no context has been set. Both size getters turn that into 0.
     */
    private static DisplayMetrics getDisplayMetrics() {
        Context context = AppContext.getContext();
        return context != null ? context.getResources().getDisplayMetrics() : null;
    }
}
