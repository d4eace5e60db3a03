/*
 * Abstract rewarded ad whose subclasses implement showAd(Activity); its public callback field can
 * be set by any caller.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionCallback;

public abstract class PAGMRewardAd extends PAGMBaseAd {
    public PAGRewardedAdInteractionCallback pagRewardedAdInteractionCallback;

    public abstract void showAd(Activity activity);
}
