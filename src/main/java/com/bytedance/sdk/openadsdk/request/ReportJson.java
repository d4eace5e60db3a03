package com.bytedance.sdk.openadsdk.request;

import org.json.JSONObject;

/**
 * Something that reports itself as JSON.
 */
public interface ReportJson {

    /**
     * Implementations give the object as the JSON form used in reports.
     */
    JSONObject toJson();
}
