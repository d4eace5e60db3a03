/*
 * Loads and shows an AdMob rewarded video for one slot and reports the earned reward. load builds
 * the request and server-side verification options from the slot's user id and extra data on the
 * caller's thread, then posts RewardedAd.load to the main handler. On success the options are
 * attached to the ad, the ad is stored and loadSuccess is called. show forwards full-screen events
 * to the video callback and passes this object as the reward listener, so onUserEarnedReward runs
 * when the user earns the reward.
 */
package io.dcloud.sdk.poly.adapter.google;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;

import io.dcloud.sdk.core.api.AOLLoader;
import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;
import io.dcloud.sdk.core.util.AdErrorUtil;
import io.dcloud.sdk.core.util.MainHandlerUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AdMobRewardAd extends DCBaseAOLLoader implements OnUserEarnedRewardListener {
    /**
     * 激励视频
     */

    public RewardedAd rewardedAd;

    public AdMobRewardAd(DCloudAOLSlot mSlot, Activity activity) {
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
        AdRequest.Builder builder = new AdRequest.Builder();

        // Null or empty values are skipped, leaving those options unset. For example, a slot with
        // user id "u1" and an empty extra sends only the user id.
        ServerSideVerificationOptions.Builder verificationBuilder = new ServerSideVerificationOptions.Builder();
        if (!TextUtils.isEmpty(getSlot().getUserId())) {
            verificationBuilder.setUserId(getSlot().getUserId());
        }
        if (!TextUtils.isEmpty(getSlot().getExtra())) {
            verificationBuilder.setCustomData(getSlot().getExtra());
        }

        // Both builders are captured by the posted lambda, and the request is only built when the
        // lambda runs on the main thread.
        MainHandlerUtil.getMainHandler().post(() -> loadRewardedAd(builder, verificationBuilder));
    }

    @Override
    public boolean isValid() {
        return rewardedAd != null;
    }

    @Override
    public void destroy() {

    }

    private void loadRewardedAd(AdRequest.Builder builder, ServerSideVerificationOptions.Builder verificationBuilder) {
        RewardedAd.load(getActivity(), getSlotId(), builder.build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd1) {
                // The options are set on the loaded ad before it is stored, so they apply to any
                // later show of it.
                rewardedAd1.setServerSideVerificationOptions(verificationBuilder.build());
                // Stored before loadSuccess so that listeners notified by it already see isValid
                // true.
                rewardedAd = rewardedAd1;
                loadSuccess();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                loadFail(loadAdError.getCode(), loadAdError.getMessage());
            }
        });
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        // A reward is passed on only when the video callback is the reward-capable listener; any
        // other callback gets nothing. The payload is a JSON object that holds only provider "gg".
        if (getVideoAdCallback() instanceof AOLLoader.RewardVideoAdInteractionListener) {
            JSONObject extra = new JSONObject();
            try {
                extra.put("provider", "gg");
            } catch (JSONException e) {
                //常见都理论上在不会走到这里
            }
            AOLLoader.RewardVideoAdInteractionListener videoAdCallback = (AOLLoader.RewardVideoAdInteractionListener) getVideoAdCallback();
            videoAdCallback.onReward(extra);
        }
    }

    @Override
    public void show(Activity activity) {
        // The null-activity check comes first, so it reports -5014 even when an ad is loaded.
        if (activity == null) {
            AOLLoader.VideoAdInteractionListener videoAdInteractionListener = getVideoAdCallback();
            if (videoAdInteractionListener != null)
                videoAdInteractionListener.onShowError(-5014, AdErrorUtil.getErrorMsg(-5014));
            return;
        }
        if (isValid()) {
            // Installed on each show before the ad is displayed. Here onShow fires on impression,
            // not when the full-screen content appears.
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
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
                public void onAdImpression() {
                    if (getVideoAdCallback() != null) getVideoAdCallback().onShow();

                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                }
            });

            // Passing this as the reward listener routes the SDK's reward event to
            // onUserEarnedReward above.
            rewardedAd.show(activity, this);
        } else {
            // No loaded ad is reported as -5008, or silently ignored if there is no video
            // callback.
            AOLLoader.VideoAdInteractionListener videoAdInteractionListener = getVideoAdCallback();
            if (videoAdInteractionListener != null)
                videoAdInteractionListener.onShowError(-5008, AdErrorUtil.getErrorMsg(-5008));
        }
    }
}
