// Stand-in for the SDK's ad server: facts about one request round trip.
package com.bytedance.sdk.openadsdk.core.model;

/**
 * The request id (the slot's link id) and how long the request took.
 */
public class ResponseInfo {
    private final String requestId;
    private final long durationMs;

    public ResponseInfo(String requestId, long durationMs) {
        this.requestId = requestId;
        this.durationMs = durationMs;
    }

    public String getRequestId() {
        return requestId;
    }

    public long getDurationMs() {
        return durationMs;
    }
}
