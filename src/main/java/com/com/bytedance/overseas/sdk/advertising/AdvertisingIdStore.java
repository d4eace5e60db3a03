package com.com.bytedance.overseas.sdk.advertising;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.c_2;
import com.bytedance.sdk.openadsdk.core.n;

/**
 * Process-wide holder for the advertising id; the cached field is filled lazily from the store
 * behind c_2.
 */
public class AdvertisingIdStore {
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
        // When n.d().B("gaid") is false the result is always "", even if a value is cached or
        // stored.
        if (n.d().B("gaid")) {
            // Only a non-empty cache short-circuits, so an empty stored value is read from c_2
            // again on every call.
            if (!TextUtils.isEmpty(gaid)) {
                return gaid;
            }
            gaid = c_2.a(n.a()).b("gaid", "");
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
            c_2.a(n.a()).a("gaid", gaid);
        }
    }

    /**
     * Writes only the in-memory cache, not the c_2 store; a later getGaid returns this value if it
     * is non-empty.
     */
    public void setGaid(String gaid) {
        this.gaid = gaid;
    }
}
