package com.bytedance.sdk.component.net.callback;

import com.bytedance.sdk.component.net.NetResponse;
import com.bytedance.sdk.component.net.executor.BaseRequest;

import java.io.IOException;

/**
 * Hears how a request ended; called on the client's background thread.
 */
public interface NetCallback {

    /**
     * Only for a 2xx status. The whole body has already been read.
     */
    void onResponse(BaseRequest call, NetResponse response);

    /**
     * The request failed to connect or read, or the server answered with a status outside 2xx.
     */
    void onFailure(BaseRequest call, IOException ioe);
}
