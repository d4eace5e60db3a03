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
    for (String c : new String[] {"r1", "i1", "o1", "b1"}) slots.add(T.slot(c, "parallel_count:1", "", T.net("n1", c, 5, "m:ok")));
    T.init("{adn_config:[" + T.adn("n1") + "],slots:[" + slots + "]}");
  }

  static Object loaded(Class<?> wrapper) throws Exception {
    T.await(() -> T.calls.contains("onAdLoaded"));
    assertTrue(wrapper.isInstance(T.args.get("onAdLoaded")));
    return T.args.get("onAdLoaded");
  }

  static void shown(String code, String... calls) throws Exception {
    assertEquals(List.of(calls), T.calls);
    assertTrue(FakeAdapter.log.contains("show " + code));
    for (String k : SHOW) assertEquals(k, 1, T.ev(k, code).size());
  }

  @Test
  public void rewarded() throws Exception {
    PAGRewardedAd.loadAd("r1", null, T.rec(PAGRewardedAdLoadListener.class));
    PAGRewardedAd ad = (PAGRewardedAd) loaded(RewardedAdWrapper.class);
    ad.setAdInteractionListener(T.rec(PAGRewardedAdInteractionListener.class));
    ad.show(null);
    shown("r1", "onAdLoaded", "onAdShowed", "onAdClicked", "onUserEarnedReward", "onAdDismissed");
    assertEquals(1, ((PAGRewardItem) T.args.get("onUserEarnedReward")).getRewardAmount());
    assertEquals(1, T.ev("media_reward_listen", "r1").size());
  }

  @Test
  public void interstitial() throws Exception {
    PAGInterstitialAd.loadAd("i1", null, T.rec(PAGInterstitialAdLoadListener.class));
    PAGInterstitialAd ad = (PAGInterstitialAd) loaded(InterstitialAdWrapper.class);
    ad.setAdInteractionCallback(T.rec(PAGInterstitialAdInteractionCallback.class));
    ad.show(null);
    shown("i1", "onAdLoaded", "onAdShowed", "onAdClicked", "onAdDismissed");
  }

  @Test
  public void appOpen() throws Exception {
    PAGAppOpenAd.loadAd("o1", null, T.rec(PAGAppOpenAdLoadListener.class));
    PAGAppOpenAd ad = (PAGAppOpenAd) loaded(MediationAppOpenAd.class);
    ad.setAdInteractionListener(T.rec(PAGAppOpenAdInteractionListener.class));
    ad.show(null);
    shown("o1", "onAdLoaded", "onAdShowed", "onAdClicked", "onAdDismissed");
  }

  @Test
  public void banner() throws Exception {
    PAGBannerAd.loadAd("b1", new PAGBannerRequest(new PAGBannerSize(320, 50)), T.rec(PAGBannerAdLoadListener.class));
    PAGBannerAd ad = (PAGBannerAd) loaded(MediationBannerAd.class);
    ad.setAdInteractionCallback(T.rec(PAGBannerAdInteractionCallback.class));
    assertNotNull(ad.getBannerView());
    shown("b1", "onAdLoaded", "onAdShowed", "onAdClicked", "onAdDismissed");
  }
}
