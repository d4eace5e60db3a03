package com.bytedance.sdk.openadsdk.event;

import org.json.JSONObject;

/**
 * One event to report: its key and its JSON parameters.
 */
public class AdEvent {
    private final String key;
    private final JSONObject params;

    public AdEvent(String key, JSONObject params) {
        this.key = key;
        // The params object is kept as given, not copied, and may be null when the event is built
        // without EventBuilder.
        this.params = params;
    }

    public String getKey() {
        return key;
    }

    public JSONObject getParams() {
        return params;
    }
}
