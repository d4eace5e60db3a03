/*
 * Abstract banner ad: subclasses supply the view through getBannerView, and a public field holds
 * the interaction callback.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter;

import android.view.View;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionCallback;

public abstract class PAGMBannerAd extends PAGMBaseAd {
    public abstract View getBannerView();

    public PAGBannerAdInteractionCallback pagBannerAdInteractionCallback;
}
