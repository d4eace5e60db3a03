/*
 * updateSettings turns a settings JSON into a map of SlotSettings keyed by code id and an
 * AdnConfig, and keeps the raw object as well; the other getters read one of these three volatile
 * fields, the switch and timing values straight from the raw JSON with a default. Until the first
 * update the fields hold empty values, so there are no slots or networks, every switch is on and
 * each timing value takes its default.
 */
package com.bytedance.sdk.openadsdk.core.settings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the settings document handed over at init: the mediation slots, the networks to
 * initialize, the switches and the timing values.
 */
public class SettingsManager {
    private static final SettingsManager instance = new SettingsManager();

    private volatile JSONObject settings = new JSONObject();
    private volatile Map<String, SlotSettings> slotSettings = new HashMap<>();
    private volatile AdnConfig adnConfig = new AdnConfig(null);

    public static SettingsManager getInstance() {
        return instance;
    }

    /**
     * The argument must not be null. A later slot with the same code id replaces an earlier one,
     * and entries that are not JSON objects are skipped.
     */
    public void updateSettings(JSONObject settings) {
        Map<String, SlotSettings> slots = new HashMap<>();
        JSONArray array = settings.optJSONArray("slots");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject slot = array.optJSONObject(i);
            if (slot != null) {
                SlotSettings item = new SlotSettings(slot);
                slots.put(item.codeId, item);
            }
        }
        this.adnConfig = new AdnConfig(settings.optJSONArray("adn_config"));
        this.slotSettings = slots;
        this.settings = settings;
    }

    /**
     * Null for a code id that has no mediation settings.
     */
    public SlotSettings getSlotSettings(String codeId) {
        return codeId == null ? null : slotSettings.get(codeId);
    }

    public AdnConfig getAdnConfig() {
        return adnConfig;
    }

    public boolean isInitEventReportEnabled() {
        return settings.optBoolean("init_event_report", true);
    }

    /**
     * A named switch under "switches"; on unless the settings turn it off.
     */
    public boolean isSwitchEnabled(String name) {
        // With no "switches" object every name is on; {"provider": false} under it turns off only
        // that one.
        JSONObject switches = settings.optJSONObject("switches");
        return switches == null || switches.optBoolean(name, true);
    }

    public int getTimeoutMs() {
        return settings.optInt("timeout_ms", 3000);
    }

    public int getMaxRetry() {
        return settings.optInt("max_retry", 1);
    }

    public int getCacheDurationMs() {
        // 1800000 ms is 30 minutes.
        return settings.optInt("cache_duration_ms", 1800000);
    }

    public String getBidNoticeBaseUrl() {
        // optString gives an empty string for a missing key, so a missing or empty URL comes back
        // as null.
        String url = settings.optString("bid_notice_base_url");
        return url.isEmpty() ? null : url;
    }
}
