/*
 * Loads and shows one rewarded video ad. load starts the SDK through PGInit and builds a request
 * that may carry the slot's user id and extra string. It then asks for a rewarded ad for the slot
 * id, and onAdLoaded keeps the ad and registers this object for its events. show plays the ad on
 * an activity. Click, show, close and reward events reach the video callback, the reward events
 * only when that callback is a RewardVideoAdInteractionListener.
 */
package io.dcloud.sdk.poly.adapter.pg;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;

import io.dcloud.sdk.core.api.AOLLoader;
import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;
import io.dcloud.sdk.core.util.AdErrorUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PGRewardAd extends DCBaseAOLLoader implements PAGRewardedAdLoadListener, PAGRewardedAdInteractionListener {
    public PGRewardAd(DCloudAOLSlot slot, Activity activity) {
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
                PAGRewardedRequest request = new PAGRewardedRequest();
                // Only non-empty values go into the JSON. For example, a user id "u1" with no
                // extra gives {"userId":"u1"}, which is sent as the string value of media_extra.
                JSONObject jsonObject = new JSONObject();
                try {
                    // An exception from either put is ignored, and the request is still made with
                    // whatever fields were added.
                    if (!TextUtils.isEmpty(getSlot().getUserId())) {
                        jsonObject.put("userId", getSlot().getUserId());
                    }
                    if (!TextUtils.isEmpty(getSlot().getExtra())) {
                        jsonObject.put("extra", getSlot().getExtra());
                    }
                } catch (Exception e) {
                }
                // When neither value is set, no extra info is attached to the request.
                if (jsonObject.length() > 0) {
                    Map<String, Object> extraValue = new HashMap<>();
                    extraValue.put("media_extra", jsonObject.toString());
                    request.setExtraInfo(extraValue);
                }
                PAGRewardedAd.loadAd(getSlotId(), request, PGRewardAd.this);
            }

            @Override
            public void fail(int code, String msg) {
                loadFail(code, msg);
            }
        });
    }

    @Override
    public void show(Activity activity) {
        // Show errors match the interstitial loader: -5014 for a missing activity and -5008 when
        // no ad has loaded, both with messages from AdErrorUtil.
        if(activity == null) {
            if(getVideoAdCallback() != null) {
                int errCode = -5014;
                getVideoAdCallback().onShowError(errCode, AdErrorUtil.getErrorMsg(errCode));
            }
            return;
        }
        if(isValid()) {
            rewardedAd.show(activity);
        } else {
            if(getVideoAdCallback() != null) {
                int errCode = -5008;
                getVideoAdCallback().onShowError(errCode, AdErrorUtil.getErrorMsg(errCode));
            }
        }
    }

    @Override
    public boolean isValid() {
        return rewardedAd != null;
    }

    @Override
    public String getType() {
        return "pg";
    }

    @Override
    public void destroy() {

    }

    public PAGRewardedAd rewardedAd;
    @Override
    public void onAdLoaded(PAGRewardedAd pagRewardedAd) {
        rewardedAd = pagRewardedAd;
        // The listener is set before loadSuccess so that it is in place before any caller can show
        // the ad.
        rewardedAd.setAdInteractionListener(this);
        loadSuccess();
    }

    @Override
    public void onError(int code, String message) {
        loadFail(code, message);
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

    @Override
    public void onUserEarnedReward(PAGRewardItem pagRewardItem) {
        // A plain video callback gets no reward event; a reward listener receives
        // {"provider":"pg","isValid":true}.
        if(getVideoAdCallback() instanceof AOLLoader.RewardVideoAdInteractionListener) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("provider", "pg");
                jsonObject.put("isValid",  true);
            } catch (Exception ignored) {
            }
            ((AOLLoader.RewardVideoAdInteractionListener)getVideoAdCallback()).onReward(jsonObject);
        }
    }

    @Override
    public void onUserEarnedRewardFail(int code, String message) {
        // A failed reward sends the same payload with isValid false; the code and message from the
        // SDK are not passed on.
        if(getVideoAdCallback() instanceof AOLLoader.RewardVideoAdInteractionListener) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("provider", "pg");
                jsonObject.put("isValid",  false);
            } catch (Exception ignored) {
            }
            ((AOLLoader.RewardVideoAdInteractionListener)getVideoAdCallback()).onReward(jsonObject);
        }
    }
}
