package com.bytedance.sdk.openadsdk.mediation.adapter.rtb;

import android.content.Context;
import android.os.Bundle;

/**
 * What an adapter gets to make a bidding token: the network entry of the settings and the app's
 * extras for this adapter.
 */
public class PAGMRtbConfiguration {
    private final Context context;
    private final Bundle serverParameters;
    private final Bundle mediationExtras;

    public PAGMRtbConfiguration(Context context, Bundle serverParameters, Bundle mediationExtras) {
        // Bundles are stored as given. A null bundle reaches the adapter unchanged, so adapters
        // must check before reading.
        this.context = context;
        this.serverParameters = serverParameters;
        this.mediationExtras = mediationExtras;
    }
}
