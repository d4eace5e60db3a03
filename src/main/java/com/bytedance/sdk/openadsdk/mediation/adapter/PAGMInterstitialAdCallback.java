/*
 * Adds nothing to PAGMAdCallback beyond a separate type for interstitial ads.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter;

public interface PAGMInterstitialAdCallback extends PAGMAdCallback {
}
