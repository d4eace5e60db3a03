package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.settings.SettingsManager;
import com.bytedance.sdk.openadsdk.loader.AdLoaderFactory;
import com.bytedance.sdk.openadsdk.mediation.ad.InterstitialAdWrapper;

import java.util.Map;

/**
 * An interstitial ad. loadAd hands one to the listener; the app shows it once.
 */
public abstract class PAGInterstitialAd {

    /**
     * A slot id that has mediation settings loads through the mediation; any other slot id loads
     * from the SDK's own network.
     */
    public static void loadAd(String slotId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        // Only the slot id and the type reach the mediation. The request, with its ad string and
        // extra info, is used only on the SDK's own path.
        if (SettingsManager.getInstance().getSlotSettings(slotId) != null) {
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(slotId)
                    .setDurationSlotType(AdSlot.TYPE_INTERSTITIAL)
                    .build();
            // This method does not keep the new wrapper; the listener is handed to it.
            new InterstitialAdWrapper(AppContext.getContext(), adSlot, listener);
        } else {
            new AdLoaderFactory().createInterstitialAdLoader().loadAd(slotId, request, listener);
        }
    }

    public abstract void setAdInteractionListener(PAGInterstitialAdInteractionListener interactionListener);

    public abstract void setAdInteractionCallback(PAGInterstitialAdInteractionCallback interactionCallback);

    /**
     * Takes the activity to show the ad over.
     */
    public abstract void show(Activity activity);

    /**
     * Extra information about the loaded ad, such as its "request_id"; may be null.
     */
    public abstract Map<String, Object> getMediaExtraInfo();

    public abstract void setPrice(Double price);

    public abstract void win(Double price);

    public abstract void loss(Double price, String lossNotifyType, String adnId);
}
