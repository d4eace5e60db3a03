package com.bytedance.sdk.openadsdk.events;

import android.content.Context;

import com.bytedance.sdk.openadsdk.event.AdEvent;

import org.json.JSONObject;

/**
 * Makes the events that EventReporter dispatches.
 */
public class EventBuilder {

    /**
     * A null params object becomes an empty one, so every event has parameters.
     */
    public static AdEvent create(Context context, String key, JSONObject params) {
        // A non-null params object is the same instance the caller holds, so later changes to it
        // show in the event.
        return new AdEvent(key, params != null ? params : new JSONObject());
    }
}
