/*
 * Test network adapter that the SDK loads by class name from adn_config. Each load, show and init
 * is appended to the static log, which tests read to see which slot was loaded, with what bid
 * response, and on which thread. Load results follow the entry's server parameters: load_result
 * fail reports an error, hold parks the success in held until it is run, and any other value fills
 * at once. Shown ads fire their interaction callbacks synchronously in a fixed order, so tests can
 * assert the exact sequence the app receives.
 */
package com.bytedance.sdk.openadsdk.mediation;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAppOpenAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBannerAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMInitConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMInitializationCompleteCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMInterstitialAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMRewardAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.rtb.PAGMRtbCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.rtb.PAGMRtbConfiguration;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A network the app names in the settings. Its load answer comes from the entry's "load_result"
 * (fail, hold, else fill).
 */
public class FakeAdapter extends PAGMAdapter {
    /**
     * Static and shared by every instance; entries read "init <thread>", "load <slot>" optionally
     * followed by a space and the bid response, and "show <slot>".
     */
    public static final List<String> log = new CopyOnWriteArrayList<>();
    /**
     * Deferred load successes keyed by adn slot id; a second hold for the same slot replaces the
     * first.
     */
    public static final Map<String, Runnable> held = new ConcurrentHashMap<>();
    /**
     * Bid token returned by getBiddingToken; tests set it on the instance the initializer holds.
     */
    public String token;

    @Override
    public String getSDKVersionInfo() {
        return "9.9";
    }

    @Override
    public String getAdapterVersion() {
        return "1";
    }

    @Override
    public void initialize(PAGMInitConfiguration configuration, PAGMInitializationCompleteCallback callback) {
        // The thread name lets tests check that init runs off the calling thread.
        log.add("init " + Thread.currentThread().getName());
        callback.onInitializationSucceeded();
    }

    @Override
    public void getBiddingToken(PAGMRtbConfiguration configuration, PAGMRtbCallback callback) {
        if (token == null) {
            // With no token set, the base adapter's behaviour applies.
            super.getBiddingToken(configuration, callback);
        } else {
            callback.onSuccess(token);
        }
    }

    static String slotId(PAGMAdConfiguration configuration) {
        // The entry's adn_slot_id, which becomes the id in the log lines.
        return configuration.getServerParameters().getString("adn_slot_id");
    }

    <A> void load(PAGMAdConfiguration configuration, PAGMAdLoadCallback<A> callback, A ad) {
        Bundle parameters = configuration.getServerParameters();
        // A missing load_result reads as empty, which takes the fill branch.
        String loadResult = parameters.getString("load_result", "");
        String bidResponse = configuration.getBidResponse();
        // The bid response is appended only when one is present, e.g. "load s1 {...}"; without one
        // the line is just "load w2".
        log.add("load " + slotId(configuration) + (bidResponse == null ? "" : " " + bidResponse));
        if (loadResult.equals("fail")) {
            // Reports error code 3 with a no-fill message.
            callback.onFailure(new PAGErrorModel(3, "no fill"));
        } else if (loadResult.equals("hold")) {
            // Nothing calls back until this runnable is run.
            held.put(slotId(configuration), () -> callback.onSuccess(ad));
        } else {
            callback.onSuccess(ad);
        }
    }

    @Override
    public void loadRewardAd(PAGMRewardAdConfiguration configuration,
            PAGMAdLoadCallback<PAGMRewardAd> callback) {
        String adnSlotId = slotId(configuration);
        // Read once at load time; null when the entry has no avail field.
        String available = configuration.getServerParameters().getString("avail");
        load(configuration, callback, new PAGMRewardAd() {
            @Override
            public void showAd(Activity activity) {
                log.add("show " + adnSlotId);
                pagRewardedAdInteractionCallback.onAdShowed();
                pagRewardedAdInteractionCallback.onAdClicked();
                // Grants a reward of 1 coin, which the formats test reads back as the reward
                // amount.
                pagRewardedAdInteractionCallback.onUserEarnedReward(new PAGRewardItem(1, "coin"));
                pagRewardedAdInteractionCallback.onAdDismissed();
            }

            @Override
            public String responseIdentifier() {
                // Per-ad response id, e.g. rk1 for slot k1; it is reported as req_id.
                return "r" + adnSlotId;
            }

            @Override
            public Boolean isAdAvailable() {
                // Null when avail is absent; otherwise true only for the string true, ignoring
                // case.
                return available == null ? null : Boolean.valueOf(available);
            }
        });
    }

    @Override
    public void loadInterstitialAd(PAGMInterstitialAdConfiguration configuration,
            PAGMAdLoadCallback<PAGMInterstitialAd> callback) {
        load(configuration, callback, new PAGMInterstitialAd() {
            @Override
            public void showAd(Activity activity) {
                log.add("show " + slotId(configuration));
                pagInterstitialAdInteractionCallback.onAdShowed();
                pagInterstitialAdInteractionCallback.onAdClicked();
                pagInterstitialAdInteractionCallback.onAdDismissed();
            }
        });
    }

    @Override
    public void loadAppOpenAd(PAGMAppOpenAdConfiguration configuration,
            PAGMAdLoadCallback<PAGMAppOpenAd> callback) {
        load(configuration, callback, new PAGMAppOpenAd() {
            @Override
            public void showAd(Activity activity) {
                log.add("show " + slotId(configuration));
                pagAppOpenAdInteractionCallback.onAdShowed();
                pagAppOpenAdInteractionCallback.onAdClicked();
                pagAppOpenAdInteractionCallback.onAdDismissed();
            }
        });
    }

    @Override
    public void loadBannerAd(PAGMBannerAdConfiguration configuration,
            PAGMAdLoadCallback<PAGMBannerAd> callback) {
        load(configuration, callback, new PAGMBannerAd() {
            @Override
            public View getBannerView() {
                // Each getBannerView call logs a show and fires showed, clicked and dismissed
                // before returning a fresh view.
                log.add("show " + slotId(configuration));
                pagBannerAdInteractionCallback.onAdShowed();
                pagBannerAdInteractionCallback.onAdClicked();
                pagBannerAdInteractionCallback.onAdDismissed();
                return new View(configuration.getContext());
            }
        });
    }
}
