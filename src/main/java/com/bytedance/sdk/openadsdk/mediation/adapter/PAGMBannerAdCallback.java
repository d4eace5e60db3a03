/*
 * Adds nothing to PAGMAdCallback beyond a separate type for banner ads.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter;

public interface PAGMBannerAdCallback extends PAGMAdCallback {
}
