package com.bytedance.sdk.openadsdk.core.settings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The networks that mediation initializes, keyed by adn name, from the settings' "adn_config" list.
 */
public class AdnConfig {
    /**
     * Filled only in the constructor. A settings update builds a new AdnConfig rather than
     * changing this map.
     */
    private final HashMap<String, AdnItem> adnItems = new HashMap<>();

    public AdnConfig(JSONArray items) {
        // A null array leaves the map empty, and entries that are not JSON objects are skipped.
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                AdnItem adnItem = new AdnItem(item);
                // Entries that share an adn name overwrite each other, so the last one in the list
                // wins.
                adnItems.put(adnItem.getAdnName(), adnItem);
            }
        }
    }

    public HashMap<String, AdnItem> getAdnItems() {
        return adnItems;
    }

    public AdnItem getAdnInfo(String adnName) {
        return adnItems.get(adnName);
    }

    /**
     * One network: its app id, the adapter class created by reflection, how it is initialized
     * (init type 1 on a worker thread) and when it counts as ready (ready mode 2 while it is still
     * initializing).
     */
    public static class AdnItem {
        private final JSONObject json;

        public AdnItem(JSONObject json) {
            this.json = json;
        }

        public String getAdnName() {
            return json.optString("adn_name");
        }

        public String getAppId() {
            return json.optString("app_id");
        }

        public String getAdapterClassName() {
            return json.optString("adapter_class_name");
        }

        public int getInitType() {
            return json.optInt("init_type");
        }

        public int getReadyMode() {
            return json.optInt("ready_mode");
        }
    }
}
