package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

/**
 * Holds the application context for the parts of the SDK that are not handed one.
 */
public class AppContext {
    /**
     * Volatile, so a context set on one thread is seen by readers on other threads.
     */
    private static volatile Context context;

    /**
     * Null until setContext has been called.
     */
    public static Context getContext() {
        return context;
    }

    /**
     * Keeps the application context rather than the one given, so an activity is never held.
     * A null context is ignored.
     */
    public static void setContext(Context ctx) {
        if (ctx == null) {
            return;
        }
        Context appContext = ctx.getApplicationContext();
        // Falls back to the given context when it has no application context.
        context = appContext != null ? appContext : ctx;
    }
}
