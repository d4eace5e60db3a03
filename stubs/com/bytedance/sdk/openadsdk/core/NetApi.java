// Stand-in for the SDK's ad server: the network boundary through which an ad request goes out.
package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.core.model.AdResponse;
import com.bytedance.sdk.openadsdk.core.model.ResponseInfo;

/**
 * Sends one ad request for a slot; the answer comes to the callback on a background thread.
 */
public interface NetApi<T> {
    void loadAd(AdSlot adSlot, T event, int adType, Callback callback);

    interface Callback {
        void onError(int errorCode, String errorMessage);

        void onSuccess(AdResponse response, ResponseInfo info);
    }
}
