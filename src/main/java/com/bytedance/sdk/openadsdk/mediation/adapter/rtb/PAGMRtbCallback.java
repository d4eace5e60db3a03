package com.bytedance.sdk.openadsdk.mediation.adapter.rtb;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

/**
 * Answer to a bidding token request: the token text, or why there is none.
 */
public interface PAGMRtbCallback {
    void onSuccess(String token);

    /**
     * The base adapter calls this at once for networks that do not bid.
     */
    void onFailure(PAGErrorModel error);
}
