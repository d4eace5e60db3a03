package com.bytedance.sdk.openadsdk.multipro;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.AppContext;

import lgkm.app.BuildConfig;

/**
 * The content Uri under which MultiProcessDb names its tables, e.g.
 * "content://lgkm.app.multipro/t_db/ttopensdk.db/logs". No ContentProvider serves it: the Uri only
 * routes a request through the provider binder to ProviderManager.
 */
public class ProviderUris {
    /**
     * "content://" + the app's package + ".multipro". The package comes from AppContext when it is
     * set when this class loads, otherwise from the app's BuildConfig; both name the same app.
     */
    public static final String baseUri = "content://" + packageName() + ".multipro";

    /**
     * Runs once, while the class loads. A context set afterwards does not change baseUri.
     */
    private static String packageName() {
        Context context = AppContext.getContext();
        return context != null ? context.getPackageName() : BuildConfig.APPLICATION_ID;
    }
}
