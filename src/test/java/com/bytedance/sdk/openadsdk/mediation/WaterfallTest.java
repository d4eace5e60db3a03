/*
 * Drives rewarded-ad loads through four mediation slots that setUp configures once, then checks
 * the order of fake adapter calls, the listener callbacks and the recorded events. Each test
 * starts a load with PAGRewardedAd.loadAd and polls with awaitUntil until the adapter log or the
 * recorder shows the expected step. ShadowSystemClock.advanceBy moves time past a timeout instead
 * of waiting it out. State is shared through static collections (FakeAdapter.log and held,
 * MediationTestSupport.calls and firstArguments), so a test that loads twice clears calls in
 * between.
 */
package com.bytedance.sdk.openadsdk.mediation;

import static org.junit.Assert.*;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * Checks the waterfall load: the parallel count and priority order, the per-network timeout, and
 * the errors for an all-failed waterfall and for a slot timeout.
 */
@RunWith(RobolectricTestRunner.class)
public class WaterfallTest {
    @Before
    public void setUp() throws Exception {
        // With parallel_count:2, p1 and p2 start together. p1 is held until the test runs its
        // entry in FakeAdapter.held, and the test asserts that p3 never loads.
        String parallelWaterfall = MediationTestSupport.networkEntry("a", "p1", 9, "load_result:hold")
                + "," + MediationTestSupport.networkEntry("b", "p2", 5, "load_result:ok")
                + "," + MediationTestSupport.networkEntry("b", "p3", 3, "load_result:ok");
        // With parallel_count:1, t2 may only start once the held t1 has passed its own
        // timeout:1000.
        String timeoutWaterfall =
                MediationTestSupport.networkEntry("a", "t1", 9, "load_result:hold,timeout:1000")
                + "," + MediationTestSupport.networkEntry("b", "t2", 5, "load_result:ok");
        // Only "a" and "b" appear in adn_config below, so the "ghost" entry f0 is expected never
        // to load; f1 and f2 both fail.
        String failingWaterfall = MediationTestSupport.networkEntry("ghost", "f0", 9, "load_result:ok")
                + "," + MediationTestSupport.networkEntry("a", "f1", 5, "load_result:fail")
                + "," + MediationTestSupport.networkEntry("b", "f2", 3, "load_result:fail");
        // Slot "o" gets load_timeout:1000 instead of a parallel count. Its only entry is held, so
        // only the slot timeout can end the load.
        String slotTimeoutWaterfall = MediationTestSupport.networkEntry("a", "o1", 9, "load_result:hold");
        MediationTestSupport.init("{adn_config:[" + MediationTestSupport.adnConfig("a") + ","
                + MediationTestSupport.adnConfig("b") + "],slots:["
                + MediationTestSupport.slotSettings("p", "parallel_count:2", "", parallelWaterfall)
                + "," + MediationTestSupport.slotSettings("t", "parallel_count:1", "", timeoutWaterfall)
                + "," + MediationTestSupport.slotSettings("f", "parallel_count:1", "", failingWaterfall)
                + "," + MediationTestSupport.slotSettings("o", "load_timeout:1000", "", slotTimeoutWaterfall)
                + "]}");
    }

    /**
     * Two networks start at once in priority order; the lower one's fill waits for the held higher one.
     */
    @Test
    public void startsParallelCountInOrderAndWaitsForTheHigherPriority() throws Exception {
        PAGRewardedAd.loadAd("p", null, MediationTestSupport.recorder(PAGRewardedAdLoadListener.class));
        // Waits until p has one media_fill event and p1 has started loading. The held p1 alone
        // can't have filled.
        MediationTestSupport.awaitUntil(() -> MediationTestSupport.events("media_fill", "p").size() == 1
                && FakeAdapter.log.contains("load p1"));
        // The pause leaves time for a fill from p2 to reach the listener. None may arrive while
        // the higher-priority p1 is still held.
        Thread.sleep(300);
        assertFalse(MediationTestSupport.calls.contains("onAdLoaded"));
        // Releasing p1 lets its result arrive. The ad that then loads is p1's, and p3 was never
        // needed.
        FakeAdapter.held.get("p1").run();
        MediationTestSupport.awaitLoadedRewardedAd().show(null);
        assertTrue(FakeAdapter.log.contains("show p1"));
        assertFalse(FakeAdapter.log.contains("load p3"));
    }

    /**
     * A network that does not answer within its own timeout lets the next one load.
     */
    @Test
    public void aNetworkThatTimesOutCountsAsFailed() throws Exception {
        PAGRewardedAd.loadAd("t", null, MediationTestSupport.recorder(PAGRewardedAdLoadListener.class));
        MediationTestSupport.awaitUntil(() -> FakeAdapter.log.contains("load t1"));
        // Within t1's 1000 ms timeout, t2 must not have started yet.
        Thread.sleep(300);
        assertFalse(FakeAdapter.log.contains("load t2"));
        // 1100 ms is past t1's 1000 ms timeout, so t1 counts as failed and t2 loads and is shown.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        MediationTestSupport.awaitLoadedRewardedAd().show(null);
        assertTrue(FakeAdapter.log.contains("show t2"));
    }

    /**
     * An unknown network is skipped and the others tried in order; then a slot past its load timeout.
     */
    @Test
    public void failsWith71002WhenAllFailOr71001WhenTheSlotTimesOut() throws Exception {
        PAGRewardedAd.loadAd("f", null, MediationTestSupport.recorder(PAGRewardedAdLoadListener.class));
        MediationTestSupport.awaitUntil(() -> MediationTestSupport.calls.contains("onError"));
        // firstArguments keeps the first argument of the onError call, which is the error code.
        assertEquals(71002, MediationTestSupport.firstArguments.get("onError"));
        // f1 must appear in the log before f2, and the unconfigured f0 must not appear at all.
        int firstLoadIndex = FakeAdapter.log.indexOf("load f1");
        assertTrue(firstLoadIndex >= 0 && firstLoadIndex < FakeAdapter.log.indexOf("load f2")
                && !FakeAdapter.log.contains("load f0"));
        assertEquals(71002,
                MediationTestSupport.events("mediation_request_end", "f").get(0).getInt("error_code"));

        // Without clearing, the awaitUntil on onError below would match the first load's error at
        // once.
        MediationTestSupport.calls.clear();
        PAGRewardedAd.loadAd("o", null, MediationTestSupport.recorder(PAGRewardedAdLoadListener.class));
        MediationTestSupport.awaitUntil(() -> FakeAdapter.log.contains("load o1"));
        // o1 stays held, so after 1100 ms only the slot's 1000 ms load_timeout can end the load;
        // it reports 71001.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        MediationTestSupport.awaitUntil(() -> MediationTestSupport.calls.contains("onError"));
        assertEquals(71001, MediationTestSupport.firstArguments.get("onError"));
    }
}
