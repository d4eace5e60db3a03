/*
 * Sorts hand-built cache items to pin down their ranking. It also runs one rewarded load and show
 * to check that every event from it shares a link id and the slot's fields, while each event keeps
 * its own event id.
 */
package com.bytedance.sdk.openadsdk.mediation;

import static org.junit.Assert.*;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.core.settings.AdnSettings;
import com.bytedance.sdk.openadsdk.mediation.model.AdCacheItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Checks the order of cached ads and the common fields every event of one load carries.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheItemAndEventsTest {
    /**
     * Rows are {adn name, price, show sort, bidding type}.
     */
    @Test
    public void higherPriceFirstThenBiddingTypeTwoThenLowerShowSort() throws Exception {
        AdSlot slot = new AdSlot.Builder().setCodeId("x").build();
        List<AdCacheItem> items = new ArrayList<>();
        // In the expected order, 6.4 and 5.6 rank among the 6s and 4.4 ranks with 4. Within the 6
        // group, the bidding type 2 items bid2 (sort 1) and bid (sort 3) lead, then sort1 (sort 1)
        // comes before top (sort 9). sort2 stands alone at 5, then bid4 (type 2) comes before low
        // (type 0).
        String[][] ads = {{"sort2", "5", "2", "1"}, {"bid", "6", "3", "2"}, {"low", "4", "0", "0"},
                {"top", "5.6", "9", "1"}, {"sort1", "6.4", "1", "1"}, {"bid4", "4.4", "5", "2"},
                {"bid2", "6", "1", "2"}};
        for (String[] ad : ads) {
            JSONObject settings = new JSONObject().put("adn_name", ad[0]).put("show_sort", ad[2])
                    .put("bidding_type", ad[3]);
            items.add(new AdCacheItem(slot, new AdnSettings(settings)).setPrice(ad[1]));
        }
        Collections.sort(items);
        List<String> order = new ArrayList<>();
        for (AdCacheItem item : items) {
            order.add(item.getSettings().getAdnName());
        }
        assertEquals(List.of("bid2", "bid", "sort1", "top", "sort2", "bid4", "low"), order);
        // An item compares equal to itself.
        assertEquals(0, items.get(0).compareTo(items.get(0)));
    }

    @Test
    public void everyEventOfOneLoadCarriesItsSlotFields() throws Exception {
        // One waterfall network at cpm 5 with adn slot id e1x; the client version v0 set here and
        // the slot's waterfall_version v1 from slotSettings must both reach every event.
        MediationTestSupport.init("{adn_config:[" + MediationTestSupport.adnConfig("n") + "],slots:["
                + MediationTestSupport.slotSettings("e1", "client_current_waterfall_version:v0", "",
                        MediationTestSupport.networkEntry("n", "e1x", 5, "load_result:ok"))
                + "]}");
        MediationTestSupport.loadRewardedAd("e1").show(null);
        List<JSONObject> events = MediationTestSupport.events(null, "e1");
        // One load plus one show yields at least eight events under this code id.
        assertTrue(events.size() >= 8);
        String linkId = events.get(0).getString("link_id");
        Set<String> eventIds = new HashSet<>();
        for (JSONObject event : events) {
            assertEquals(linkId, event.getString("link_id"));
            assertEquals(7, event.getInt("adType"));
            assertEquals("v1", event.getString("waterfall_version"));
            assertEquals("v0", event.getString("client_current_waterfall_version"));
            assertEquals("a1", event.getString("app_id"));
            // Set.add returns false on a repeat, so this fails if two events share an event id.
            assertTrue(eventIds.add(event.getString("event_id")));
        }
        for (String key : new String[] {"media_fill", "media_show", "media_show_listen"}) {
            JSONObject event = MediationTestSupport.events(key, "e1").get(0);
            // The per-network fields: client_req_id joins the link id and the adn slot id with an
            // underscore, req_id is the fake ad's responseIdentifier (r plus slot id), and the
            // version is FakeAdapter's SDK version.
            assertEquals(linkId + "_e1x", event.getString("client_req_id"));
            assertEquals("re1x", event.getString("req_id"));
            assertEquals("9.9", event.getString("adn_sdk_version"));
        }
    }
}
