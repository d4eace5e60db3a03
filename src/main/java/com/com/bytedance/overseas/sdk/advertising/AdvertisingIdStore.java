package com.com.bytedance.overseas.sdk.advertising;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.settings.SettingsManager;

/**
 * Process-wide holder for the advertising id; the cached field is filled lazily from the store
 * in SharedPreferences.
 */
public class AdvertisingIdStore {
    private static final String PREFS_NAME = "advertising_id";
    private static volatile AdvertisingIdStore instance;

    private String gaid = "";

    private AdvertisingIdStore() {
    }

    /**
     * Double-checked locking; the field is volatile so other threads never see a half-built
     * instance.
     */
    public static AdvertisingIdStore getInstance() {
        if (instance == null) {
            synchronized (AdvertisingIdStore.class) {
                if (instance == null) {
                    instance = new AdvertisingIdStore();
                }
            }
        }
        return instance;
    }

    public String getGaid() {
        // When the settings switch "gaid" is off the result is always "", even if a value is
        // cached or stored.
        if (SettingsManager.getInstance().isSwitchEnabled("gaid")) {
            // Only a non-empty cache short-circuits, so an empty stored value is read from the
            // store again on every call.
            if (!TextUtils.isEmpty(gaid)) {
                return gaid;
            }
            gaid = AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("gaid", "");
            return gaid;
        }
        return "";
    }

    /**
     * Empty or null ids are dropped, so an id already stored is never overwritten with an empty
     * one.
     */
    public static void saveGaid(String gaid) {
        if (!TextUtils.isEmpty(gaid)) {
            AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString("gaid", gaid).apply();
        }
    }

    /**
     * Writes only the in-memory cache, not the store; a later getGaid returns this value if it
     * is non-empty.
     */
    public void setGaid(String gaid) {
        this.gaid = gaid;
    }
}
