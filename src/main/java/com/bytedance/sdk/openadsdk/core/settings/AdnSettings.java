package com.bytedance.sdk.openadsdk.core.settings;

import org.json.JSONObject;

/**
 * One network entry of a slot's bidding or waterfall list, read from its own JSON object in the
 * settings document.
 */
public class AdnSettings {
    private final JSONObject json;

    public AdnSettings(JSONObject json) {
        this.json = json;
    }

    public String getAdnName() {
        return json.optString("adn_name");
    }

    public String getAdnSlotId() {
        return json.optString("adn_slot_id");
    }

    /**
     * The entry's own JSON text; it carries "adn_slot_id", which the adapters read from their
     * server parameters.
     */
    public String getParamsJson() {
        return json.toString();
    }

    public String getCpm() {
        // Kept as text, with "0" when the key is absent, so callers parse it themselves.
        return json.optString("cpm", "0");
    }

    public long getTimeout() {
        // A missing or non-numeric "timeout" reads as 0, and the other numeric getters here behave
        // the same way.
        return json.optLong("timeout");
    }

    public int getShowSort() {
        return json.optInt("show_sort");
    }

    public int getBiddingType() {
        return json.optInt("bidding_type");
    }

    public long getExpireTime() {
        return json.optLong("expire_time");
    }
}
