/*
 * Configuration for rewarded ads; the constructor passes all seven arguments unchanged and in
 * order to PAGMAdConfiguration, and the class adds no fields or behaviour.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter;

import android.content.Context;
import android.os.Bundle;

public class PAGMRewardAdConfiguration extends PAGMAdConfiguration {
    public PAGMRewardAdConfiguration(Context context, String bidResponse, Bundle serverParameters, Bundle mediationExtras, int adOrientation,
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
