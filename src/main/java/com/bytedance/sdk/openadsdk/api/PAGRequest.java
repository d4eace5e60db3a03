package com.bytedance.sdk.openadsdk.api;

import java.util.Map;

/**
 * Base of the ad requests. The ad string is a bid response to render instead of asking for a new
 * ad; the extra info goes with the request to the network.
 */
public class PAGRequest {
    /**
     * Both fields are null until set. The setters keep the given objects themselves, so later
     * changes by the caller show through.
     */
    private String adString;
    private Map<String, Object> extraInfo;

    public void setAdString(String adString) {
        this.adString = adString;
    }

    public String getAdString() {
        return adString;
    }

    public void setExtraInfo(Map<String, Object> extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }
}
