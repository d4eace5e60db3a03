/*
 * Adds nothing to PAGMAdCallback beyond a separate type for native ads.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter;

public interface PAGMNativeAdCallback extends PAGMAdCallback {
}
