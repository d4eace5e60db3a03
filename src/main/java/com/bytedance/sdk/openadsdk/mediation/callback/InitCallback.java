/*
 * Callback reporting success, or failure with a PAGErrorModel.
 */
package com.bytedance.sdk.openadsdk.mediation.callback;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

public interface InitCallback {

    void onSuccess();

    void onFailure(PAGErrorModel error);

}
