package com.bytedance.sdk.openadsdk.api.open;

import com.bytedance.sdk.openadsdk.api.PAGRequest;

/**
 * Request for an app open ad.
 */
public class PAGAppOpenRequest extends PAGRequest {
}
