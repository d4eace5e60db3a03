package com.bytedance.sdk.openadsdk.mediation;

import static org.junit.Assert.*;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.reward.*;
import java.time.Duration;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {
  @Before
  public void setUp() throws Exception {
    T.init("{adn_config:[" + T.adn("c") + "],slots:["
        + T.slot("c1", "parallel_count:1", "", T.net("c", "k1", 5, "expire_time:1000"))
        + "," + T.slot("c2", "parallel_count:1", "", T.net("c", "k2", 5, "avail:false"))
        + "," + T.slot("c3", "parallel_count:1", "", T.net("c", "k3", 5, "avail:true,expire_time:1"))
        + "," + T.slot("c4", "parallel_count:1", "", T.net("c", "k4", 5, "expire_time:1000")) + "]}");
  }

  static long loads(String id) {
    return FakeAdapter.log.stream().filter(("load " + id)::equals).count();
  }

  static void advance(long ms) {
    ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
  }

  @Test
  public void servesAnUnshownAdToTheNextLoadUntilItExpires() throws Exception {
    T.reward("c1");
    T.reward("c1").show(null);
    assertEquals(1, loads("k1"));
    assertTrue(FakeAdapter.log.contains("show k1"));
    assertEquals(1, T.ev("media_fill", "c1").get(1).getInt("fill_type"));
    T.reward("c1");
    assertEquals(2, loads("k1"));
    advance(1100);
    T.reward("c1");
    assertEquals(3, loads("k1"));
  }

  @Test
  public void theAdsOwnAvailabilityDecidesOverTheExpiryTime() throws Exception {
    T.reward("c2");
    T.reward("c2");
    assertEquals(2, loads("k2"));
    T.reward("c3");
    advance(100);
    T.reward("c3");
    assertEquals(1, loads("k3"));
  }

  @Test
  public void showWithEveryAdExpiredTellsTheApp71003() throws Exception {
    PAGRewardedAd ad = T.reward("c4");
    advance(1100);
    ad.setAdInteractionCallback(T.rec(PAGRewardedAdInteractionCallback.class));
    ad.show(null);
    assertEquals(71003, ((PAGErrorModel) T.args.get("onAdShowFailed")).getErrorCode());
    assertFalse(FakeAdapter.log.contains("show k4"));
    assertEquals(71003, T.ev("media_show_fail", "c4").get(0).getInt("error_code"));
  }
}
