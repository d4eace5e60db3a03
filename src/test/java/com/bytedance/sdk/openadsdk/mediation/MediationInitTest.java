package com.bytedance.sdk.openadsdk.mediation;

import static org.junit.Assert.*;

import com.bytedance.sdk.openadsdk.mediation.adapter.*;
import com.bytedance.sdk.openadsdk.mediation.init.MediationInitializer;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediationInitTest {
  public static class Boom extends FakeAdapter {
    public void initialize(PAGMInitConfiguration c, PAGMInitializationCompleteCallback cb) {
      throw new IllegalStateException("boom");
    }
  }

  public static class Slow extends FakeAdapter {
    static final List<PAGMInitializationCompleteCallback> waiting = new CopyOnWriteArrayList<>();

    public void initialize(PAGMInitConfiguration c, PAGMInitializationCompleteCallback cb) {
      waiting.add(cb);
    }
  }

  static String adn(String name, String cls, String more) {
    return "{adn_name:" + name + ",adapter_class_name:'" + cls + "'," + more + "}";
  }

  @Test
  public void initializesNamedAdaptersAndReportsOnceWhenAllFinished() throws Exception {
    String n = MediationInitTest.class.getName();
    MediationTestSupport.init("{adn_config:[" + adn("ok", FakeAdapter.class.getName(), "init_type:1")
        + "," + adn("gone", "no.such.Adapter", "init_type:1") + "," + adn("boom", n + "$Boom", "init_type:0")
        + "," + adn("slow2", n + "$Slow", "init_type:1,ready_mode:2")
        + "," + adn("slow0", n + "$Slow", "init_type:1") + "]}");
    MediationInitializer mi = MediationInitializer.getInstance();
    MediationTestSupport.awaitUntil(() -> Slow.waiting.size() == 2 && !FakeAdapter.log.isEmpty());
    assertNotEquals("init " + Thread.currentThread().getName(), FakeAdapter.log.get(0));
    assertEquals(72001, mi.getAdapterStates().get("gone").getErrorCode());
    assertEquals(72002, mi.getAdapterStates().get("boom").getErrorCode());
    assertTrue(mi.isAdnReady("pangle") && mi.isAdnReady("ok") && mi.isAdnReady("slow2"));
    assertFalse(mi.isAdnReady("slow0") || mi.isAdnReady("boom") || mi.isAdnReady("gone"));
    assertEquals(0, MediationTestSupport.events("adn_init_end", null).size());

    for (PAGMInitializationCompleteCallback cb : Slow.waiting) cb.onInitializationSucceeded();
    assertTrue(mi.isAdnReady("slow0"));
    List<JSONObject> events = MediationTestSupport.events("adn_init_end", null);
    assertEquals(1, events.size());
    JSONArray all = new JSONArray(events.get(0).getString("init_status"));
    Map<String, String> status = new HashMap<>();
    for (int i = 0; i < all.length(); i++) {
      status.put(all.getJSONObject(i).getString("adn"),
          all.getJSONObject(i).getString("status") + all.getJSONObject(i).optInt("error_code"));
    }
    assertEquals(Map.of("pangle", "10", "ok", "10", "slow2", "10", "slow0", "10",
        "gone", "072001", "boom", "072002"), status);
  }
}
