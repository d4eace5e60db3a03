/*
 * Loads and shows one interstitial ad. load starts the SDK through PGInit, then requests an
 * interstitial for the slot id. onAdLoaded keeps the ad, registers this object for its events and
 * reports success. show plays the ad on the given activity, and click, show and close events reach
 * the video callback.
 */
package io.dcloud.sdk.poly.adapter.pg;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;

import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;
import io.dcloud.sdk.core.util.AdErrorUtil;

public class PGFullScreenAd extends DCBaseAOLLoader implements PAGInterstitialAdLoadListener,
        PAGInterstitialAdInteractionListener {
    public PGFullScreenAd(DCloudAOLSlot slot, Activity activity) {
        super(slot, activity);
    }
    /**
     * Set by init and read by load, so init has to come first.
     */
    public String appId;
    @Override
    public void init(String appId, String appKey) {
        this.appId = appId;
    }

    @Override
    public void load() {
        PGInit.getInstance().init(getActivity(), appId, new PAGSdk.PAGInitCallback() {
            @Override
            public void success() {
                PAGInterstitialAd.loadAd(getSlotId(), new PAGInterstitialRequest(), PGFullScreenAd.this);
            }

            @Override
            public void fail(int code, String msg) {
                loadFail(code, msg);
            }
        });
    }
    public PAGInterstitialAd interstitialAd;

    @Override
    public void show(Activity activity) {
        // A missing activity is reported as show error -5014, with its message from AdErrorUtil,
        // before the ad state is checked.
        if(activity == null) {
            if(getVideoAdCallback() != null) {
                int errCode = -5014;
                getVideoAdCallback().onShowError(errCode, AdErrorUtil.getErrorMsg(errCode));
            }
            return;
        }
        // Before onAdLoaded has run there is no ad, so show reports error -5008 instead of
        // playing.
        if(isValid()) {
            interstitialAd.show(activity);
        } else {
            if(getVideoAdCallback() != null) {
                int errCode = -5008;
                getVideoAdCallback().onShowError(errCode, AdErrorUtil.getErrorMsg(errCode));
            }
        }
    }

    @Override
    public boolean isValid() {
        // Depends only on whether onAdLoaded has delivered an ad.
        return interstitialAd != null;
    }

    @Override
    public String getType() {
        return "pg";
    }

    @Override
    public void onAdLoaded(PAGInterstitialAd pagInterstitialAd) {
        interstitialAd = pagInterstitialAd;
        // The listener is set before loadSuccess so that it is in place before any caller can show
        // the ad.
        interstitialAd.setAdInteractionListener(this);
        loadSuccess();
    }

    @Override
    public void onError(int code, String message) {
        loadFail(code, message);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onAdClicked() {
        if(getVideoAdCallback() != null) {
            getVideoAdCallback().onClick();
        }
    }

    @Override
    public void onAdDismissed() {
        if(getVideoAdCallback() != null) {
            getVideoAdCallback().onClose();
        }
    }

    @Override
    public void onAdShowed() {
        if(getVideoAdCallback() != null) {
            getVideoAdCallback().onShow();
        }
    }
}
