package com.bytedance.sdk.openadsdk.mediation.adapter;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

/**
 * An adapter reports each load through exactly one of these.
 */
public interface PAGMAdLoadCallback<T> {
    void onSuccess(T ad);

    /**
     * The loaders turn this into a failed AdCacheItem that keeps the request's price.
     */
    void onFailure(PAGErrorModel error);
}
