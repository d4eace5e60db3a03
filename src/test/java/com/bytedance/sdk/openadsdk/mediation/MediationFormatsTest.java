/*
 * Runs each ad format through its public loadAd with recording listeners. It checks that the
 * object handed to onAdLoaded is the expected wrapper, that showing reaches FakeAdapter, and that
 * the app's listener sees the fake's callbacks in order. It also checks that each show event is
 * reported exactly once. setUp gives all four code ids one network, n1, whose adn slot id equals
 * the code id, so "show <codeId>" in the adapter log identifies the slot.
 * MediationTestSupport.init clears the recorded calls, so each test's list starts with onAdLoaded.
 */
package com.bytedance.sdk.openadsdk.mediation;

import static org.junit.Assert.*;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.mediation.ad.InterstitialAdWrapper;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationBannerAd;
import com.bytedance.sdk.openadsdk.mediation.ad.RewardedAdWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.StringJoiner;

/**
 * Each format: public loadAd, the wrapper to the app, show at the winning adapter, events to app
 * and intake.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationFormatsTest {
    /**
     * Events that each show must report exactly once for its code id.
     */
    static final String[] SHOW_EVENT_KEYS =
            {"media_show", "media_show_listen", "media_click_listen", "media_dismiss_listen"};

    @Before
    public void setUp() throws Exception {
        StringJoiner slots = new StringJoiner(",");
        for (String codeId : new String[] {"r1", "i1", "o1", "b1"}) {
            // cpm 5 with load_result ok makes every format fill at once.
            String network = MediationTestSupport.networkEntry("n1", codeId, 5, "load_result:ok");
            slots.add(MediationTestSupport.slotSettings(codeId, "parallel_count:1", "", network));
        }
        MediationTestSupport.init("{adn_config:[" + MediationTestSupport.adnConfig("n1")
                + "],slots:[" + slots + "]}");
    }

    static Object awaitLoadedAd(Class<?> wrapperClass) throws Exception {
        // Loads finish off the test thread, so wait until the load listener has recorded
        // onAdLoaded.
        MediationTestSupport.awaitUntil(() -> MediationTestSupport.calls.contains("onAdLoaded"));
        assertTrue(wrapperClass.isInstance(MediationTestSupport.firstArguments.get("onAdLoaded")));
        return MediationTestSupport.firstArguments.get("onAdLoaded");
    }

    static void assertShown(String codeId, String... expectedCalls) throws Exception {
        // Compared as an exact list, so an extra, missing or reordered callback fails.
        assertEquals(List.of(expectedCalls), MediationTestSupport.calls);
        assertTrue(FakeAdapter.log.contains("show " + codeId));
        for (String eventKey : SHOW_EVENT_KEYS) {
            assertEquals(eventKey, 1, MediationTestSupport.events(eventKey, codeId).size());
        }
    }

    @Test
    public void rewardedAdLoadsShowsAndReports() throws Exception {
        // A null request is passed for the rewarded, interstitial and app-open loads.
        PAGRewardedAd.loadAd("r1", null, MediationTestSupport.recorder(PAGRewardedAdLoadListener.class));
        PAGRewardedAd ad = (PAGRewardedAd) awaitLoadedAd(RewardedAdWrapper.class);
        ad.setAdInteractionListener(MediationTestSupport.recorder(PAGRewardedAdInteractionListener.class));
        ad.show(null);
        assertShown("r1", "onAdLoaded", "onAdShowed", "onAdClicked", "onUserEarnedReward",
                "onAdDismissed");
        PAGRewardItem rewardItem =
                (PAGRewardItem) MediationTestSupport.firstArguments.get("onUserEarnedReward");
        // Amount 1 is what FakeAdapter's rewarded ad grants.
        assertEquals(1, rewardItem.getRewardAmount());
        assertEquals(1, MediationTestSupport.events("media_reward_listen", "r1").size());
    }

    @Test
    public void interstitialAdLoadsShowsAndReports() throws Exception {
        PAGInterstitialAd.loadAd("i1", null,
                MediationTestSupport.recorder(PAGInterstitialAdLoadListener.class));
        PAGInterstitialAd ad = (PAGInterstitialAd) awaitLoadedAd(InterstitialAdWrapper.class);
        ad.setAdInteractionCallback(
                MediationTestSupport.recorder(PAGInterstitialAdInteractionCallback.class));
        ad.show(null);
        assertShown("i1", "onAdLoaded", "onAdShowed", "onAdClicked", "onAdDismissed");
    }

    @Test
    public void appOpenAdLoadsShowsAndReports() throws Exception {
        PAGAppOpenAd.loadAd("o1", null, MediationTestSupport.recorder(PAGAppOpenAdLoadListener.class));
        PAGAppOpenAd ad = (PAGAppOpenAd) awaitLoadedAd(MediationAppOpenAd.class);
        ad.setAdInteractionListener(MediationTestSupport.recorder(PAGAppOpenAdInteractionListener.class));
        ad.show(null);
        assertShown("o1", "onAdLoaded", "onAdShowed", "onAdClicked", "onAdDismissed");
    }

    @Test
    public void bannerAdLoadsShowsAndReports() throws Exception {
        // Banner loads take a request with a size, here 320 by 50.
        PAGBannerRequest request = new PAGBannerRequest(new PAGBannerSize(320, 50));
        PAGBannerAd.loadAd("b1", request, MediationTestSupport.recorder(PAGBannerAdLoadListener.class));
        PAGBannerAd ad = (PAGBannerAd) awaitLoadedAd(MediationBannerAd.class);
        ad.setAdInteractionCallback(MediationTestSupport.recorder(PAGBannerAdInteractionCallback.class));
        // The banner has no show call: fetching its view is what fires the fake's show callbacks
        // and the show events.
        assertNotNull(ad.getBannerView());
        assertShown("b1", "onAdLoaded", "onAdShowed", "onAdClicked", "onAdDismissed");
    }
}
