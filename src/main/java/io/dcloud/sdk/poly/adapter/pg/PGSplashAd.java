/*
 * Adapts a PAG app-open ad to the DCloud ad loader base. init must run before load, since load
 * passes the stored appId to PGInit. When the SDK starts, load requests an ad for the slot id with
 * this object as listener. onAdLoaded keeps the ad and registers this object for its interaction
 * events, which feed the video ad callback. Failures from SDK start or ad loading both reach
 * loadFail, and show needs a loaded ad.
 */
package io.dcloud.sdk.poly.adapter.pg;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;

import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;
import io.dcloud.sdk.core.util.AdErrorUtil;
import io.dcloud.sdk.core.util.MainHandlerUtil;

public class PGSplashAd extends DCBaseAOLLoader implements PAGAppOpenAdLoadListener, PAGAppOpenAdInteractionListener {
    public PAGAppOpenAd appOpenAd;
    public String appId;

    public PGSplashAd(DCloudAOLSlot slot, Activity activity) {
        super(slot, activity);
    }

    private void showAd(Activity activity) {
        appOpenAd.show(activity);
    }

    @Override
    public String getType() {
        return "pg";
    }

    @Override
    public void init(String appId,String appKey) {
        this.appId = appId;
    }

    @Override
    public boolean isValid() {
        return appOpenAd != null;
    }

    @Override
    public void load() {
        // appId is whatever init() stored, or null if init() was never called.
        PGInit.getInstance().init(getActivity(), appId, new PAGSdk.PAGInitCallback() {
            @Override
            public void success() {
                PAGAppOpenRequest request = new PAGAppOpenRequest();
                // Passing this makes onAdLoaded or onError the outcome of this request.
                PAGAppOpenAd.loadAd(getSlotId(), request, PGSplashAd.this);
            }

            @Override
            public void fail(int code, String msg) {
                loadFail(code, msg);
            }
        });

    }

    @Override
    public void destroy() {

    }

    @Override
    public void showIn(ViewGroup adContainer) {
        // The container's context must be an Activity, or this cast throws ClassCastException.
        show((Activity) adContainer.getContext());
    }


    @Override
    public void show(Activity activity) {
        if (appOpenAd != null) {
            if (activity != null) {
                // The SDK show call runs on the main thread. From any other thread it is posted to
                // the main handler, so the ad appears after this method returns.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    appOpenAd.show(activity);
                } else {
                    MainHandlerUtil.getMainHandler().post(()->{
                        showAd(activity);
                    });
                }
            } else {
                // Show errors go only to the video ad callback; with none set, show returns
                // without reporting.
                if (getVideoAdCallback() == null) return;
                // no activity to show in
                getVideoAdCallback().onShowError(-5014, AdErrorUtil.getErrorMsg(-5014));
            }
        } else {
            if (getVideoAdCallback() == null) return;
            // no ad loaded
            getVideoAdCallback().onShowError(-5008, AdErrorUtil.getErrorMsg(-5008));
        }

    }


    @Override
    public void onAdLoaded(PAGAppOpenAd appOpenAd) {
        // Keeping the ad makes isValid() return true and lets show() display it.
        this.appOpenAd = appOpenAd;
        appOpenAd.setAdInteractionListener(this);
        loadSuccess();
    }

    @Override
    public void onAdShowed() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onShow();
        }
    }

    @Override
    public void onAdClicked() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClick();
        }
    }

    @Override
    public void onAdDismissed() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClose();
        }
    }

    @Override
    public void onError(int code, String message) {
        // This path covers load errors, so it goes to loadFail like an SDK start failure.
        loadFail(code, message);
    }

}
