package com.bytedance.sdk.openadsdk.mediation.adapter;

import android.content.Context;
import android.os.Bundle;

/**
 * What an adapter needs to load one ad. The server parameters are the network entry of the
 * settings (they carry "adn_slot_id"); the mediation extras are the app's extras for this adapter.
 */
public class PAGMAdConfiguration {
    private final Context context;
    private final String bidResponse;
    private final Bundle serverParameters;
    private final Bundle mediationExtras;
    private final int adOrientation;
    private final int appWidth;
    private final int appHeight;

    public PAGMAdConfiguration(Context context, String bidResponse, Bundle serverParameters, Bundle mediationExtras,
                               int adOrientation, int appWidth, int appHeight) {
        // Nothing is checked here. Loaders pass null server parameters when the settings JSON
        // fails to parse.
        this.context = context;
        this.bidResponse = bidResponse;
        this.serverParameters = serverParameters;
        this.mediationExtras = mediationExtras;
        // The loaders read orientation and app size from AdSdkManager at the moment each load
        // starts.
        this.adOrientation = adOrientation;
        this.appWidth = appWidth;
        this.appHeight = appHeight;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The winning bid's ad markup, or null for a waterfall load.
     */
    public String getBidResponse() {
        return bidResponse;
    }

    public Bundle getServerParameters() {
        return serverParameters;
    }
}
