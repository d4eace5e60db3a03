/*
 * Adds nothing to PAGMAdCallback beyond a separate type for app open ads.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter;

public interface PAGMAppOpenAdCallback extends PAGMAdCallback {
}
