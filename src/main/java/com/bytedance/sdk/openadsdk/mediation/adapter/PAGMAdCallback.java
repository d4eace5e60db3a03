package com.bytedance.sdk.openadsdk.mediation.adapter;

/**
 * Common parent of the per-format ad callbacks; it declares nothing itself.
 */
public interface PAGMAdCallback {
}
