/*
 * Loads and shows an AdMob app-open ad for one slot. load posts AppOpenAd.load to the main
 * handler. On success the ad and its load time are stored before loadSuccess is called. isValid
 * accepts the ad only within four hours of loading, while show checks only that an ad is stored
 * and that the activity is non-null. show installs a content callback and displays the ad on the
 * main thread, posting there when it is called from another thread.
 */
package io.dcloud.sdk.poly.adapter.google;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import io.dcloud.sdk.core.api.AOLLoader;
import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;
import io.dcloud.sdk.core.util.AdErrorUtil;
import io.dcloud.sdk.core.util.MainHandlerUtil;

import java.util.Date;

public class AdMobSplashAd extends DCBaseAOLLoader {
    /**
     * 开屏
     */

    public AppOpenAd appOpenAd;
    /**
     * Milliseconds since the epoch at the last successful load, or 0 until a load succeeds.
     */
    public long loadTime = 0;

    /**
     * The comparison is strict. For an ad loaded at time t, a check at t+14,399,999 ms gives true
     * and a check at t+14,400,000 ms gives false.
     */
    @Override
    public boolean isValid() {
        // a loaded ad stays usable for 4 hours
        return appOpenAd != null && (new Date()).getTime() - this.loadTime < 14400000L;
    }

    public AdMobSplashAd(DCloudAOLSlot mSlot, Activity activity) {
        super(mSlot, activity);
    }

    @Override
    public void destroy() {

    }

    @Override
    public String getType() {
        return "gg";
    }

    @Override
    public void init(String appId, String appKey) {
        AdMobInit.getInstance().init(getActivity());
    }

    @Override
    public void showIn(ViewGroup container) {
        // The container's context is cast to Activity, so the container must belong to an
        // Activity. The ad is shown full screen, not placed in the container.
        show((Activity) container.getContext());
    }

    @Override
    public void load() {
        MainHandlerUtil.getMainHandler().post(this::loadAppOpenAd);
    }

    private void loadAppOpenAd() {
        AppOpenAd.load(getActivity(), getSlotId(), new AdRequest.Builder().build(), 1,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd mAppOpenAd) {
                        appOpenAd = mAppOpenAd;
                        // Taken when the load succeeds; this starts the four-hour window that
                        // isValid checks.
                        loadTime = (new Date()).getTime();
                        loadSuccess();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        loadFail(loadAdError.getCode(), loadAdError.getMessage());
                    }
                });
    }

    @Override
    public void show(Activity activity) {
        // A missing ad reports -5008 before the activity is checked. A null activity with an ad
        // present reports -5014.
        if (appOpenAd != null) {
            if (activity != null) {
                appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        if (getVideoAdCallback() != null) getVideoAdCallback().onClick();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        if (getVideoAdCallback() != null) getVideoAdCallback().onClose();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        if (getVideoAdCallback() != null)
                            getVideoAdCallback().onShowError(-5100, "type:" + getType() +
                                    ";code:" + adError.getCode() + ";message:" + adError.getMessage() + ";domain:" + adError.getDomain());
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Unlike the interstitial and rewarded classes, onShow fires when the
                        // full-screen content is shown rather than on impression.
                        if (getVideoAdCallback() != null) getVideoAdCallback().onShow();
                    }
                });
                // The callback is already set at this point; only the display itself is moved to
                // the main thread when show runs on another thread.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    appOpenAd.show(activity);
                } else {
                    //如果在子线程调用，切换到主线程
                    MainHandlerUtil.getMainHandler().post(() -> showAppOpenAd(activity));
                }
            } else {
                AOLLoader.VideoAdInteractionListener videoAdInteractionListener = getVideoAdCallback();
                if (videoAdInteractionListener == null) return;
                videoAdInteractionListener.onShowError(-5014, AdErrorUtil.getErrorMsg(-5014));
            }
        } else {
            AOLLoader.VideoAdInteractionListener videoAdInteractionListener = getVideoAdCallback();
            if (videoAdInteractionListener == null) return;
            videoAdInteractionListener.onShowError(-5008, AdErrorUtil.getErrorMsg(-5008));
        }
    }

    /**
     * Runs on the main thread from the posted lambda and reads appOpenAd when it runs, not when it
     * was posted.
     */
    private void showAppOpenAd(Activity activity) {
        appOpenAd.show(activity);
    }
}
