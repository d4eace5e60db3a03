package com.bytedance.sdk.openadsdk.mediation;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.mediation.adapter.*;
import com.bytedance.sdk.openadsdk.mediation.adapter.rtb.*;
import java.util.*;
import java.util.concurrent.*;

/** A network the app names in the settings. Its load answer comes from the entry's "load_result" (fail, hold, else fill). */
public class FakeAdapter extends PAGMAdapter {
  public static final List<String> log = new CopyOnWriteArrayList<>();
  public static final Map<String, Runnable> held = new ConcurrentHashMap<>();
  public String token;

  public String getSDKVersionInfo() { return "9.9"; }
  public String getAdapterVersion() { return "1"; }

  public void initialize(PAGMInitConfiguration c, PAGMInitializationCompleteCallback cb) {
    log.add("init " + Thread.currentThread().getName());
    cb.onInitializationSucceeded();
  }

  public void getBiddingToken(PAGMRtbConfiguration c, PAGMRtbCallback cb) {
    if (token == null) super.getBiddingToken(c, cb); else cb.onSuccess(token);
  }

  static String slotId(PAGMAdConfiguration c) { return c.getServerParameters().getString("adn_slot_id"); }

  <A> void load(PAGMAdConfiguration c, PAGMAdLoadCallback<A> cb, A ad) {
    Bundle p = c.getServerParameters();
    String m = p.getString("load_result", "");
    log.add("load " + slotId(c) + (c.getBidResponse() == null ? "" : " " + c.getBidResponse()));
    if (m.equals("fail")) cb.onFailure(new PAGErrorModel(3, "no fill"));
    else if (m.equals("hold")) held.put(slotId(c), () -> cb.onSuccess(ad));
    else cb.onSuccess(ad);
  }

  public void loadRewardAd(PAGMRewardAdConfiguration c, PAGMAdLoadCallback<PAGMRewardAd> cb) {
    String id = slotId(c), avail = c.getServerParameters().getString("avail");
    load(c, cb, new PAGMRewardAd() {
      public void showAd(Activity a) {
        log.add("show " + id);
        pagRewardedAdInteractionCallback.onAdShowed();
        pagRewardedAdInteractionCallback.onAdClicked();
        pagRewardedAdInteractionCallback.onUserEarnedReward(new PAGRewardItem(1, "coin"));
        pagRewardedAdInteractionCallback.onAdDismissed();
      }
      public String responseIdentifier() { return "r" + id; }
      public Boolean isAdAvailable() { return avail == null ? null : Boolean.valueOf(avail); }
    });
  }

  public void loadInterstitialAd(PAGMInterstitialAdConfiguration c, PAGMAdLoadCallback<PAGMInterstitialAd> cb) {
    load(c, cb, new PAGMInterstitialAd() {
      public void showAd(Activity a) {
        log.add("show " + slotId(c));
        pagInterstitialAdInteractionCallback.onAdShowed();
        pagInterstitialAdInteractionCallback.onAdClicked();
        pagInterstitialAdInteractionCallback.onAdDismissed();
      }
    });
  }

  public void loadAppOpenAd(PAGMAppOpenAdConfiguration c, PAGMAdLoadCallback<PAGMAppOpenAd> cb) {
    load(c, cb, new PAGMAppOpenAd() {
      public void showAd(Activity a) {
        log.add("show " + slotId(c));
        pagAppOpenAdInteractionCallback.onAdShowed();
        pagAppOpenAdInteractionCallback.onAdClicked();
        pagAppOpenAdInteractionCallback.onAdDismissed();
      }
    });
  }

  public void loadBannerAd(PAGMBannerAdConfiguration c, PAGMAdLoadCallback<PAGMBannerAd> cb) {
    load(c, cb, new PAGMBannerAd() {
      public View getBannerView() {
        log.add("show " + slotId(c));
        pagBannerAdInteractionCallback.onAdShowed();
        pagBannerAdInteractionCallback.onAdClicked();
        pagBannerAdInteractionCallback.onAdDismissed();
        return new View(c.getContext());
      }
    });
  }
}
