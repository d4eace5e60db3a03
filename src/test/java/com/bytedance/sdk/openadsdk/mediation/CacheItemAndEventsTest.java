package com.bytedance.sdk.openadsdk.mediation;

import static org.junit.Assert.*;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.core.settings.AdnSettings;
import com.bytedance.sdk.openadsdk.mediation.model.AdCacheItem;
import java.util.*;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheItemAndEventsTest {
  @Test
  public void higherPriceFirstThenBiddingTypeTwoThenLowerShowSort() throws Exception {
    AdSlot slot = new AdSlot.Builder().setCodeId("x").build();
    List<AdCacheItem> items = new ArrayList<>();
    String[][] ads = {{"sort2", "5", "2", "1"}, {"bid", "6", "3", "2"}, {"low", "4", "0", "0"},
        {"top", "5.6", "9", "1"}, {"sort1", "6.4", "1", "1"}, {"bid4", "4.4", "5", "2"}};
    for (String[] a : ads) {
      JSONObject j = new JSONObject().put("adn_name", a[0]).put("show_sort", a[2]).put("bidding_type", a[3]);
      items.add(new AdCacheItem(slot, new AdnSettings(j)).setPrice(a[1]));
    }
    Collections.sort(items);
    List<String> order = new ArrayList<>();
    for (AdCacheItem i : items) order.add(i.getSettings().getAdnName());
    assertEquals(List.of("bid", "sort1", "top", "sort2", "bid4", "low"), order);
  }

  @Test
  public void everyEventOfOneLoadCarriesItsSlotFields() throws Exception {
    MediationTestSupport.init("{adn_config:[" + MediationTestSupport.adnConfig("n") + "],slots:["
        + MediationTestSupport.slotSettings("e1", "client_current_waterfall_version:v0", "", MediationTestSupport.networkEntry("n", "e1x", 5, "load_result:ok")) + "]}");
    MediationTestSupport.loadRewardedAd("e1").show(null);
    List<JSONObject> events = MediationTestSupport.events(null, "e1");
    assertTrue(events.size() >= 8);
    String link = events.get(0).getString("link_id");
    Set<String> ids = new HashSet<>();
    for (JSONObject e : events) {
      assertEquals(link, e.getString("link_id"));
      assertEquals(7, e.getInt("adType"));
      assertEquals("v1", e.getString("waterfall_version"));
      assertEquals("v0", e.getString("client_current_waterfall_version"));
      assertEquals("a1", e.getString("app_id"));
      assertTrue(ids.add(e.getString("event_id")));
    }
    for (String k : new String[] {"media_fill", "media_show", "media_show_listen"}) {
      JSONObject e = MediationTestSupport.events(k, "e1").get(0);
      assertEquals(link + "_e1x", e.getString("client_req_id"));
      assertEquals("re1x", e.getString("req_id"));
      assertEquals("9.9", e.getString("adn_sdk_version"));
    }
  }
}
