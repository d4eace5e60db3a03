package com.bytedance.sdk.openadsdk.api.interstitial;

import com.bytedance.sdk.openadsdk.api.PAGRequest;

/**
 * Request for an interstitial ad.
 */
public class PAGInterstitialRequest extends PAGRequest {
}
