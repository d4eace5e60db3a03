/*
 * Configuration for app open ads that passes all seven constructor arguments unchanged and in the
 * same order to PAGMAdConfiguration, adding no fields or behaviour of its own.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter;

import android.content.Context;
import android.os.Bundle;

public class PAGMAppOpenAdConfiguration extends PAGMAdConfiguration {
    public PAGMAppOpenAdConfiguration(Context context, String bidResponse, Bundle serverParameters, Bundle mediationExtras, int adOrientation,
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
