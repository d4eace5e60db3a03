/*
 * Adapts a rewarded ad from the SDK's own loader to the mediation PAGMRewardAd contract. loadAd
 * requests an ad for a slot id taken from the server parameters, passes the bid response as the ad
 * string, and reports the outcome through the load callback given to the constructor. On success
 * the loaded ad is stored. showAd, which needs that stored ad, forwards each interaction event to
 * the interaction callback inherited from the parent class. responseIdentifier reads the request
 * id from the loaded ad's extra info.
 */
package com.bytedance.sdk.openadsdk.mediation.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.bytedance.sdk.openadsdk.loader.AdLoaderFactory;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMRewardAdConfiguration;

import java.util.Map;

public class PagRewardAdapter extends PAGMRewardAd {
    private final PAGMRewardAdConfiguration configuration;
    private final PAGMAdLoadCallback<PAGMRewardAd> loadCallback;
    private PAGRewardedAd rewardedAd;

    public PagRewardAdapter(PAGMRewardAdConfiguration configuration, PAGMAdLoadCallback<PAGMRewardAd> loadCallback) {
        this.configuration = configuration;
        this.loadCallback = loadCallback;
    }

    public void loadAd() {
        AdLoaderFactory loaderFactory = new AdLoaderFactory();
        // The slot id comes from the server parameters under "adn_slot_id", while the bid response
        // travels separately as the request's ad string.
        String slotId = this.configuration.getServerParameters().getString("adn_slot_id");
        String bidResponse = this.configuration.getBidResponse();
        PAGRewardedRequest request = new PAGRewardedRequest();
        request.setAdString(bidResponse);
        loaderFactory.createRewardAdLoader().loadAd(slotId, request, new PAGRewardedAdLoadListener() {
            @Override
            public void onAdLoaded(PAGRewardedAd ad) {
                handleAdLoaded(ad);
            }

            @Override 
            public void onError(int code, String message) {
                PagRewardAdapter.this.loadCallback.onFailure(new PAGErrorModel(code, message));
            }

            // The ad is stored before success is signalled, so showAd or responseIdentifier called
            // from inside onSuccess already see it.
            public void handleAdLoaded(PAGRewardedAd ad) {
                PagRewardAdapter.this.rewardedAd = ad;
                PagRewardAdapter.this.loadCallback.onSuccess(PagRewardAdapter.this);
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // Requires an earlier successful load, because rewardedAd is assigned only in
        // handleAdLoaded. The listener is attached just before show and replaces any listener set
        // earlier.
        this.rewardedAd.setAdInteractionListener(new PAGRewardedAdInteractionListener() {
            @Override
            public void onUserEarnedReward(PAGRewardItem rewardItem) {
                // Each event is dropped when no interaction callback has been set; the reward-fail
                // case also wraps code and message in a PAGErrorModel.
                if (PagRewardAdapter.this.pagRewardedAdInteractionCallback != null) {
                    PagRewardAdapter.this.pagRewardedAdInteractionCallback.onUserEarnedReward(rewardItem);
                }
            }

            @Override
            public void onUserEarnedRewardFail(int code, String message) {
                if (PagRewardAdapter.this.pagRewardedAdInteractionCallback != null) {
                    PagRewardAdapter.this.pagRewardedAdInteractionCallback.onUserEarnedRewardFail(new PAGErrorModel(code, message));
                }
            }

            @Override
            public void onAdShowed() {
                if (PagRewardAdapter.this.pagRewardedAdInteractionCallback != null) {
                    PagRewardAdapter.this.pagRewardedAdInteractionCallback.onAdShowed();
                }
            }

            @Override 
            public void onAdClicked() {
                if (PagRewardAdapter.this.pagRewardedAdInteractionCallback != null) {
                    PagRewardAdapter.this.pagRewardedAdInteractionCallback.onAdClicked();
                }
            }

            @Override
            public void onAdDismissed() {
                if (PagRewardAdapter.this.pagRewardedAdInteractionCallback != null) {
                    PagRewardAdapter.this.pagRewardedAdInteractionCallback.onAdDismissed();
                }
            }
        });
        this.rewardedAd.show(activity);
    }

    @Override 
    public String responseIdentifier() {
        PAGRewardedAd ad = this.rewardedAd;
        if (ad == null) {
            return null;
        }
        Map<String, Object> mediaExtraInfo = ad.getMediaExtraInfo();
        if (mediaExtraInfo == null) {
            return null;
        }
        try {
            // A request_id value that is not a String makes the cast throw, and the catch turns
            // that into null, the same result as a missing ad or a missing extra info map.
            return (String) mediaExtraInfo.get("request_id");
        } catch (Throwable unused) {
            return null;
        }
    }
}
