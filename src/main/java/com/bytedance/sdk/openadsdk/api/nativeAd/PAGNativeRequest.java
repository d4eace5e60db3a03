package com.bytedance.sdk.openadsdk.api.nativeAd;

import com.bytedance.sdk.openadsdk.api.PAGRequest;

/**
 * Request for a native ad.
 */
public class PAGNativeRequest extends PAGRequest {
}
