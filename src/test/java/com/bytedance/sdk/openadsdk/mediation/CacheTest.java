/*
 * Checks when a loaded but unshown rewarded ad is handed to the next load instead of triggering a
 * new adapter load. Each of the four slots has one network whose extra fields set its expiry in
 * milliseconds and what the fake ad reports from isAdAvailable. Time moves only through
 * Robolectric's shadow clock, so expiry is tested without sleeping. Loads are counted from
 * FakeAdapter's log.
 */
package com.bytedance.sdk.openadsdk.mediation;

import static org.junit.Assert.*;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * Checks the ad cache: reuse of an unshown ad until it expires, the ad's own availability, and a
 * show with every ad expired.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheTest {
    @Before
    public void setUp() throws Exception {
        MediationTestSupport.init("{adn_config:[" + MediationTestSupport.adnConfig("c") + "],slots:["
                + MediationTestSupport.slotSettings("c1", "parallel_count:1", "",
                        MediationTestSupport.networkEntry("c", "k1", 5, "expire_time:1000"))
                + "," + MediationTestSupport.slotSettings("c2", "parallel_count:1", "",
                        MediationTestSupport.networkEntry("c", "k2", 5, "avail:false"))
                + "," + MediationTestSupport.slotSettings("c3", "parallel_count:1", "",
                        MediationTestSupport.networkEntry("c", "k3", 5, "avail:true,expire_time:1"))
                + "," + MediationTestSupport.slotSettings("c4", "parallel_count:1", "",
                        MediationTestSupport.networkEntry("c", "k4", 5, "expire_time:1000"))
                + "]}");
    }

    private static long loadCount(String slotId) {
        // Exact match, so only log lines with no bid response appended are counted.
        return FakeAdapter.log.stream().filter(("load " + slotId)::equals).count();
    }

    private static void advanceClock(long milliseconds) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(milliseconds));
    }

    @Test
    public void servesAnUnshownAdToTheNextLoadUntilItExpires() throws Exception {
        // The first load fetches k1; the ad is dropped unshown, so it stays cached.
        MediationTestSupport.loadRewardedAd("c1");
        // The second load is served from the cache: there is no new adapter load, and its
        // media_fill event (index 1) has fill_type 1.
        MediationTestSupport.loadRewardedAd("c1").show(null);
        assertEquals(1, loadCount("k1"));
        assertTrue(FakeAdapter.log.contains("show k1"));
        assertEquals(1, MediationTestSupport.events("media_fill", "c1").get(1).getInt("fill_type"));
        // The cached ad was taken by the load that was shown, so this load goes to the adapter
        // again (count 2) and leaves an unshown ad behind.
        MediationTestSupport.loadRewardedAd("c1");
        assertEquals(2, loadCount("k1"));
        // 1100 ms passes the 1000 ms expiry, so the cached ad is not reused and the next load
        // fetches again (count 3).
        advanceClock(1100);
        MediationTestSupport.loadRewardedAd("c1");
        assertEquals(3, loadCount("k1"));
    }

    /**
     * An ad that says it is unavailable is not reused; one that says it is available is reused past
     * its expiry time.
     */
    @Test
    public void theAdsOwnAvailabilityDecidesOverTheExpiryTime() throws Exception {
        // With avail:false, the second load ignores the unexpired cached ad and loads again.
        MediationTestSupport.loadRewardedAd("c2");
        MediationTestSupport.loadRewardedAd("c2");
        assertEquals(2, loadCount("k2"));
        // With avail:true and a 1 ms expiry, the ad is still reused after 100 ms, so there is only
        // one load.
        MediationTestSupport.loadRewardedAd("c3");
        advanceClock(100);
        MediationTestSupport.loadRewardedAd("c3");
        assertEquals(1, loadCount("k3"));
    }

    @Test
    public void showWithEveryAdExpiredTellsTheApp71003() throws Exception {
        PAGRewardedAd ad = MediationTestSupport.loadRewardedAd("c4");
        // The loaded ad passes its 1000 ms expiry before show is called.
        advanceClock(1100);
        ad.setAdInteractionCallback(MediationTestSupport.recorder(PAGRewardedAdInteractionCallback.class));
        ad.show(null);
        // The recorder stored the show-failure argument; the adapter's show never runs, and the
        // same error code is reported in media_show_fail.
        PAGErrorModel error = (PAGErrorModel) MediationTestSupport.firstArguments.get("onAdShowFailed");
        assertEquals(71003, error.getErrorCode());
        assertFalse(FakeAdapter.log.contains("show k4"));
        assertEquals(71003, MediationTestSupport.events("media_show_fail", "c4").get(0).getInt("error_code"));
    }
}
