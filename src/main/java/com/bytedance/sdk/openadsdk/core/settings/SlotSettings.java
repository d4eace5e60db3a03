/*
 * Reads every field once, in the constructor; a missing key leaves 0, an empty string or an empty
 * list, except parallelCount, which defaults to 1.
 */
package com.bytedance.sdk.openadsdk.core.settings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Mediation settings of one code id: its bidding list, its waterfall list and the load rules.
 */
public class SlotSettings {
    public String codeId;
    public long loadTimeout;
    public int adLoadType;
    public List<AdnSettings> mediationConfigs;
    public List<AdnSettings> adnConfigs;
    public long biddingTimeout;
    public int parallelCount;
    public String waterfallVersion;
    public String clientCurrentWaterfallVersion;

    public SlotSettings(JSONObject json) {
        codeId = json.optString("code_id");
        loadTimeout = json.optLong("load_timeout");
        adLoadType = json.optInt("ad_load_type");
        // The "bidding" list becomes mediationConfigs and the "waterfall" list becomes adnConfigs.
        mediationConfigs = parseAdns(json.optJSONArray("bidding"));
        adnConfigs = parseAdns(json.optJSONArray("waterfall"));
        biddingTimeout = json.optLong("bidding_timeout");
        parallelCount = json.optInt("parallel_count", 1);
        waterfallVersion = json.optString("waterfall_version");
        // Without its own key this copies waterfallVersion, so {"waterfall_version":"v3"} sets
        // both to "v3".
        clientCurrentWaterfallVersion = json.optString("client_current_waterfall_version", waterfallVersion);
    }

    /**
     * Keeps the order of the array; a null array gives an empty list, and entries that are not
     * objects are dropped.
     */
    private static List<AdnSettings> parseAdns(JSONArray array) {
        List<AdnSettings> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(new AdnSettings(item));
            }
        }
        return list;
    }
}
