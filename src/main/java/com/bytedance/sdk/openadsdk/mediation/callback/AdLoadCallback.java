/*
 * Callback that receives either a loaded value or a failure, both of type T.
 */
package com.bytedance.sdk.openadsdk.mediation.callback;

public interface AdLoadCallback<T> {
    void onSuccess(T ad);

    void onFailure(T error);
}
