package com.bytedance.sdk.openadsdk.event;

import android.content.Context;

import org.json.JSONObject;

/**
 * One event to report: its key and its JSON parameters, with the context it was made in.
 */
public class AdEvent {
    private final Context context;
    private final String key;
    private final JSONObject params;

    public AdEvent(Context context, String key, JSONObject params) {
        this.context = context;
        this.key = key;
        this.params = params;
    }

    public String getKey() {
        return key;
    }

    public JSONObject getParams() {
        return params;
    }

    public Context getContext() {
        return context;
    }
}
