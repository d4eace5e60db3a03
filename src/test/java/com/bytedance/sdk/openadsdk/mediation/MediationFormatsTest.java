package com.bytedance.sdk.openadsdk.mediation;

import static org.junit.Assert.*;

import com.bytedance.sdk.openadsdk.api.banner.*;
import com.bytedance.sdk.openadsdk.api.interstitial.*;
import com.bytedance.sdk.openadsdk.api.open.*;
import com.bytedance.sdk.openadsdk.api.reward.*;
import com.bytedance.sdk.openadsdk.mediation.ad.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each format: public loadAd, the wrapper to the app, show at the winning adapter, events to app and intake. */
@RunWith(RobolectricTestRunner.class)
public class MediationFormatsTest {
  static final String[] SHOW = {"media_show", "media_show_listen", "media_click_listen", "media_dismiss_listen"};

  @Before
  public void setUp() throws Exception {
    StringJoiner slots = new StringJoiner(",");
    for (String c : new String[] {"r1", "i1", "o1", "b1"}) slots.add(MediationTestSupport.slotSettings(c, "parallel_count:1", "", MediationTestSupport.networkEntry("n1", c, 5, "load_result:ok")));
    MediationTestSupport.init("{adn_config:[" + MediationTestSupport.adnConfig("n1") + "],slots:[" + slots + "]}");
  }

  static Object loaded(Class<?> wrapper) throws Exception {
    MediationTestSupport.awaitUntil(() -> MediationTestSupport.calls.contains("onAdLoaded"));
    assertTrue(wrapper.isInstance(MediationTestSupport.firstArguments.get("onAdLoaded")));
    return MediationTestSupport.firstArguments.get("onAdLoaded");
  }

  static void shown(String code, String... calls) throws Exception {
    assertEquals(List.of(calls), MediationTestSupport.calls);
    assertTrue(FakeAdapter.log.contains("show " + code));
    for (String k : SHOW) assertEquals(k, 1, MediationTestSupport.events(k, code).size());
  }

  @Test
  public void rewarded() throws Exception {
    PAGRewardedAd.loadAd("r1", null, MediationTestSupport.recorder(PAGRewardedAdLoadListener.class));
    PAGRewardedAd ad = (PAGRewardedAd) loaded(RewardedAdWrapper.class);
    ad.setAdInteractionListener(MediationTestSupport.recorder(PAGRewardedAdInteractionListener.class));
    ad.show(null);
    shown("r1", "onAdLoaded", "onAdShowed", "onAdClicked", "onUserEarnedReward", "onAdDismissed");
    assertEquals(1, ((PAGRewardItem) MediationTestSupport.firstArguments.get("onUserEarnedReward")).getRewardAmount());
    assertEquals(1, MediationTestSupport.events("media_reward_listen", "r1").size());
  }

  @Test
  public void interstitial() throws Exception {
    PAGInterstitialAd.loadAd("i1", null, MediationTestSupport.recorder(PAGInterstitialAdLoadListener.class));
    PAGInterstitialAd ad = (PAGInterstitialAd) loaded(InterstitialAdWrapper.class);
    ad.setAdInteractionCallback(MediationTestSupport.recorder(PAGInterstitialAdInteractionCallback.class));
    ad.show(null);
    shown("i1", "onAdLoaded", "onAdShowed", "onAdClicked", "onAdDismissed");
  }

  @Test
  public void appOpen() throws Exception {
    PAGAppOpenAd.loadAd("o1", null, MediationTestSupport.recorder(PAGAppOpenAdLoadListener.class));
    PAGAppOpenAd ad = (PAGAppOpenAd) loaded(MediationAppOpenAd.class);
    ad.setAdInteractionListener(MediationTestSupport.recorder(PAGAppOpenAdInteractionListener.class));
    ad.show(null);
    shown("o1", "onAdLoaded", "onAdShowed", "onAdClicked", "onAdDismissed");
  }

  @Test
  public void banner() throws Exception {
    PAGBannerAd.loadAd("b1", new PAGBannerRequest(new PAGBannerSize(320, 50)), MediationTestSupport.recorder(PAGBannerAdLoadListener.class));
    PAGBannerAd ad = (PAGBannerAd) loaded(MediationBannerAd.class);
    ad.setAdInteractionCallback(MediationTestSupport.recorder(PAGBannerAdInteractionCallback.class));
    assertNotNull(ad.getBannerView());
    shown("b1", "onAdLoaded", "onAdShowed", "onAdClicked", "onAdDismissed");
  }
}
