/*
 * Interface that adds no members to PAGNativeAdData, only a distinct type.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;

public interface PAGMNativeAd extends PAGNativeAdData {

}
