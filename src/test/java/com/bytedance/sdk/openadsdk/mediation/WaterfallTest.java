package com.bytedance.sdk.openadsdk.mediation;

import static org.junit.Assert.*;

import com.bytedance.sdk.openadsdk.api.reward.*;
import java.time.Duration;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class WaterfallTest {
  @Before
  public void setUp() throws Exception {
    T.init("{adn_config:[" + T.adn("a") + "," + T.adn("b") + "],slots:["
        + T.slot("p", "parallel_count:2", "", T.net("a", "p1", 9, "m:hold") + "," + T.net("b", "p2", 5, "m:ok") + "," + T.net("b", "p3", 3, "m:ok"))
        + "," + T.slot("t", "parallel_count:1", "", T.net("a", "t1", 9, "m:hold,timeout:1000") + "," + T.net("b", "t2", 5, "m:ok"))
        + "," + T.slot("f", "parallel_count:1", "", T.net("ghost", "f0", 9, "m:ok") + "," + T.net("a", "f1", 5, "m:fail") + "," + T.net("b", "f2", 3, "m:fail"))
        + "," + T.slot("o", "load_timeout:1000", "", T.net("a", "o1", 9, "m:hold")) + "]}");
  }

  @Test
  public void startsParallelCountInOrderAndWaitsForTheHigherPriority() throws Exception {
    PAGRewardedAd.loadAd("p", null, T.rec(PAGRewardedAdLoadListener.class));
    T.await(() -> T.ev("media_fill", "p").size() == 1 && FakeAdapter.log.contains("load p1"));
    Thread.sleep(300);
    assertFalse(T.calls.contains("onAdLoaded"));
    FakeAdapter.held.get("p1").run();
    T.loaded().show(null);
    assertTrue(FakeAdapter.log.contains("show p1"));
    assertFalse(FakeAdapter.log.contains("load p3"));
  }

  @Test
  public void aNetworkThatTimesOutCountsAsFailed() throws Exception {
    PAGRewardedAd.loadAd("t", null, T.rec(PAGRewardedAdLoadListener.class));
    T.await(() -> FakeAdapter.log.contains("load t1"));
    Thread.sleep(300);
    assertFalse(FakeAdapter.log.contains("load t2"));
    ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
    T.loaded().show(null);
    assertTrue(FakeAdapter.log.contains("show t2"));
  }

  @Test
  public void failsWith71002WhenAllFailOr71001WhenTheSlotTimesOut() throws Exception {
    PAGRewardedAd.loadAd("f", null, T.rec(PAGRewardedAdLoadListener.class));
    T.await(() -> T.calls.contains("onError"));
    assertEquals(71002, T.args.get("onError"));
    int f1 = FakeAdapter.log.indexOf("load f1");
    assertTrue(f1 >= 0 && f1 < FakeAdapter.log.indexOf("load f2") && !FakeAdapter.log.contains("load f0"));
    assertEquals(71002, T.ev("mediation_request_end", "f").get(0).getInt("error_code"));

    T.calls.clear();
    PAGRewardedAd.loadAd("o", null, T.rec(PAGRewardedAdLoadListener.class));
    T.await(() -> FakeAdapter.log.contains("load o1"));
    ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
    T.await(() -> T.calls.contains("onError"));
    assertEquals(71001, T.args.get("onError"));
  }
}
