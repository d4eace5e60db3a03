package com.bytedance.sdk.openadsdk.mediation.adapter;

import android.content.Context;
import android.os.Bundle;

/**
 * Adds no fields. It passes all constructor arguments to PAGMAdConfiguration unchanged and in
 * order.
 */
public class PAGMRewardAdConfiguration extends PAGMAdConfiguration {
    public PAGMRewardAdConfiguration(Context context, String placementId, Bundle mediationExtras, Bundle serverParameters, int adOrientation,
                                     int appWidth, int appHeight) {
        super(context,
                placementId,
                mediationExtras,
                serverParameters,
                adOrientation,
                appWidth,
                appHeight);
    }
}
