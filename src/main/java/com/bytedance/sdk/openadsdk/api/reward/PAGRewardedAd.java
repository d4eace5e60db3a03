package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.settings.SettingsManager;
import com.bytedance.sdk.openadsdk.loader.AdLoaderFactory;
import com.bytedance.sdk.openadsdk.mediation.ad.RewardedAdWrapper;

import java.util.Map;

/**
 * A rewarded ad. loadAd hands one to the listener; the app shows it once.
 */
public abstract class PAGRewardedAd {

    /**
     * A slot id that has mediation settings loads through the mediation; any other slot id loads
     * from the SDK's own network.
     */
    public static void loadAd(String slotId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
        // Only the slot id and the type reach the mediation. The request, with its ad string and
        // extra info, is used only on the SDK's own path.
        if (SettingsManager.getInstance().getSlotSettings(slotId) != null) {
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(slotId)
                    .setDurationSlotType(AdSlot.TYPE_REWARD)
                    .build();
            // This method does not keep the new wrapper; the listener is handed to it.
            new RewardedAdWrapper(AppContext.getContext(), adSlot, listener);
        } else {
            new AdLoaderFactory().createRewardAdLoader().loadAd(slotId, request, listener);
        }
    }

    public abstract void setAdInteractionListener(PAGRewardedAdInteractionListener interactionListener);

    public abstract void setAdInteractionCallback(PAGRewardedAdInteractionCallback interactionCallback);

    public abstract void show(Activity activity);

    /**
     * Extra information about the loaded ad, such as its "request_id"; may be null.
     */
    public abstract Map<String, Object> getMediaExtraInfo();

    public abstract void setPrice(Double price);

    public abstract void win(Double price);

    public abstract void loss(Double price, String lossNotifyType, String adnId);
}
