package com.bytedance.sdk.openadsdk.mediation.adapter;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

/**
 * An adapter ends its initialization with exactly one of these.
 */
public interface PAGMInitializationCompleteCallback {
    void onInitializationSucceeded();

    /**
     * Nothing here requires the error model to be non-null.
     */
    void onInitializationFailed(PAGErrorModel error);
}
