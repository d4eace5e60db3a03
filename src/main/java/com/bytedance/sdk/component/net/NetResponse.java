package com.bytedance.sdk.component.net;

/**
 * A successful response: the body read as UTF-8 text.
 */
public class NetResponse {
    private final String body;

    /**
     * An empty 2xx body gives "" here, not null.
     */
    public NetResponse(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
