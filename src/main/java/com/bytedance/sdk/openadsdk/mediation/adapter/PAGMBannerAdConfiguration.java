/*
 * Extends the shared ad configuration with a banner size. The first seven constructor arguments go
 * unchanged to PAGMAdConfiguration, and the size is kept here.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;

public class PAGMBannerAdConfiguration extends PAGMAdConfiguration {

    /**
     * Fixed at construction and stored as given without a null check, so getPagBannerSize may
     * return null.
     */
    private final PAGBannerSize pagBannerSize;

    public PAGMBannerAdConfiguration(Context context, String bidResponse, Bundle serverParameters, Bundle mediationExtras, int adOrientation,
                                     int appWidth, int appHeight, PAGBannerSize pagBannerSize) {
        super(context,
                bidResponse,
                serverParameters,
                mediationExtras,
                adOrientation,
                appWidth,
                appHeight);
        this.pagBannerSize = pagBannerSize;
    }

    public PAGBannerSize getPagBannerSize() {
        return pagBannerSize;
    }
}
