/*
 * Loads and shows an AdMob interstitial for one slot. load posts the request to the main handler.
 * On success the InterstitialAd is stored, which makes isValid true, and loadSuccess is called; on
 * failure loadFail gets the SDK's code and message. show checks the activity and the stored ad,
 * then installs a content callback that forwards click, dismiss, show failure and impression to
 * the video callback before displaying the ad.
 */
package io.dcloud.sdk.poly.adapter.google;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import io.dcloud.sdk.core.api.AOLLoader;
import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;
import io.dcloud.sdk.core.util.AdErrorUtil;
import io.dcloud.sdk.core.util.MainHandlerUtil;

public class AdMobFullScreenAd extends DCBaseAOLLoader {
    /**
     * 全屏视频
     */


    public InterstitialAd interstitialAd;

    public AdMobFullScreenAd(DCloudAOLSlot mSlot, Activity activity) {
        super(mSlot, activity);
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
    public void load() {
        // The load runs later on the main thread through the shared main handler; this method
        // returns at once.
        MainHandlerUtil.getMainHandler().post(this::loadInterstitialAd);
    }

    @Override
    public boolean isValid() {
        return interstitialAd != null;
    }

    @Override
    public void destroy() {

    }

    private void loadInterstitialAd() {
        InterstitialAd.load(getActivity(), getSlotId(), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd mInterstitialAd) {
                        // Stored before loadSuccess so that anything notified by it already sees
                        // isValid true.
                        interstitialAd = mInterstitialAd;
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
        // The null-activity check comes first, so it reports -5014 even when an ad is loaded. With
        // no video callback it returns silently.
        if (activity == null) {
            AOLLoader.VideoAdInteractionListener videoAdInteractionListener = getVideoAdCallback();
            if (videoAdInteractionListener == null) return;
            videoAdInteractionListener.onShowError(-5014, AdErrorUtil.getErrorMsg(-5014));
            return;
        }
        if (isValid()) {
            // The callback is set before show so that no event from this showing is missed; every
            // call to show replaces the earlier callback.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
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
                    // A show failure becomes -5100 with a message built from the SDK error, for
                    // example code 3 gives "type:gg;code:3;message:...;domain:...".
                    if (getVideoAdCallback() != null) getVideoAdCallback().onShowError(-5100, "type:" + getType() +
                            ";code:" + adError.getCode() + ";message:" + adError.getMessage() + ";domain:" + adError.getDomain());
                }

                @Override
                public void onAdImpression() {
                    if (getVideoAdCallback() != null) getVideoAdCallback().onShow();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                }
            });

            interstitialAd.show(activity);
        } else {
            // No loaded ad is reported as -5008, or silently ignored if there is no video
            // callback.
            AOLLoader.VideoAdInteractionListener videoAdInteractionListener = getVideoAdCallback();
            if (videoAdInteractionListener == null) return;
            videoAdInteractionListener.onShowError(-5008, AdErrorUtil.getErrorMsg(-5008));
        }
    }
}
