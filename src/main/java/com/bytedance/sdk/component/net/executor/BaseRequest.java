package com.bytedance.sdk.component.net.executor;

import com.bytedance.sdk.component.net.NetClient;

/**
 * A request made by a NetClient, run on that client's threads.
 */
public abstract class BaseRequest {
    protected final NetClient client;
    /**
     * Set on the caller's thread and read on the client's thread when the request runs.
     */
    protected volatile String url;

    protected BaseRequest(NetClient client) {
        this.client = client;
    }
}
