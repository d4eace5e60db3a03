/*
 * Configuration for interstitial ads; its constructor hands all seven arguments unchanged and in
 * the same order to PAGMAdConfiguration and adds no state.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter;

import android.content.Context;
import android.os.Bundle;

public class PAGMInterstitialAdConfiguration extends PAGMAdConfiguration {
    public PAGMInterstitialAdConfiguration(Context context, String bidResponse, Bundle serverParameters, Bundle mediationExtras, int adOrientation,
                                           int appWidth, int appHeight) {
        super(context,
                bidResponse,
                serverParameters,
                mediationExtras,
                adOrientation,
                appWidth,
                appHeight);
    }
}
