/*
 * Abstract app open ad whose subclasses must implement showAd(Activity); its public callback field
 * can be set by any caller.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionCallback;

public abstract class PAGMAppOpenAd extends PAGMBaseAd {
    public PAGAppOpenAdInteractionCallback pagAppOpenAdInteractionCallback;

    public abstract void showAd(Activity activity);
}
