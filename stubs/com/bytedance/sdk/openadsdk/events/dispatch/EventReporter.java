// Stand-in for the SDK's event intake (its log server): each event is logged instead of uploaded.
package com.bytedance.sdk.openadsdk.events.dispatch;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.event.AdEvent;

/**
 * Takes the SDK's events; logs each one's key and JSON params under one tag.
 */
public class EventReporter {
    private static final String TAG = "EventReporter";

    public static void dispatch(AdEvent event) {
        if (event == null) {
            return;
        }
        Logger.log(TAG, event.getKey(), String.valueOf(event.getParams()));
    }
}
