/*
 * Abstract interstitial ad whose subclasses implement showAd(Activity); the interaction callback
 * sits in a public field that any caller can set.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionCallback;

public abstract class PAGMInterstitialAd extends PAGMBaseAd {
    public PAGInterstitialAdInteractionCallback pagInterstitialAdInteractionCallback;

    public abstract void showAd(Activity activity);
}
