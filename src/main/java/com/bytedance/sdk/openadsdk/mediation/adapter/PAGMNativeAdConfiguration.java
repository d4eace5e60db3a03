/*
 * Configuration for native ads; the constructor forwards all seven arguments unchanged to
 * PAGMAdConfiguration, and the class adds no state.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter;

import android.content.Context;
import android.os.Bundle;

public class PAGMNativeAdConfiguration extends PAGMAdConfiguration {
    public PAGMNativeAdConfiguration(Context context, String bidResponse, Bundle serverParameters, Bundle mediationExtras, int adOrientation,
                                     int appWidth, int appHeight) {
        super(context, bidResponse, serverParameters, mediationExtras, adOrientation,
                appWidth, appHeight);
    }
}
