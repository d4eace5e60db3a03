package com.bytedance.sdk.openadsdk.mediation.adapter;

import android.content.Context;
import android.os.Bundle;

/**
 * What an adapter is initialized with: the context, the network's settings ("app_id") and the
 * mediation's timing settings.
 */
public class PAGMInitConfiguration {
    private final Context context;
    private final Bundle serverParameters;
    private final long timeoutMs;
    private final int maxRetry;
    private final long cacheDurationMs;

    public PAGMInitConfiguration(Context context, Bundle serverParameters, long timeoutMs, int maxRetry,
                                 long cacheDurationMs) {
        // Values are stored without checks, so a zero or negative timeout or retry count reaches
        // the adapter unchanged.
        this.context = context;
        this.serverParameters = serverParameters;
        this.timeoutMs = timeoutMs;
        this.maxRetry = maxRetry;
        this.cacheDurationMs = cacheDurationMs;
    }
}
