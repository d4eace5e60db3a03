package com.bytedance.sdk.openadsdk.api.reward;

import com.bytedance.sdk.openadsdk.api.PAGRequest;

/**
 * Request for a rewarded ad.
 */
public class PAGRewardedRequest extends PAGRequest {
}
