package com.bytedance.sdk.openadsdk.api.open;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.settings.SettingsManager;
import com.bytedance.sdk.openadsdk.loader.AdLoaderFactory;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAppOpenAd;

/**
 * An app open (splash) ad. loadAd hands one to the listener; the app shows it once.
 */
public abstract class PAGAppOpenAd {

    /**
     * A slot id that has mediation settings loads through the mediation; any other slot id loads
     * from the SDK's own network.
     */
    public static void loadAd(String slotId, PAGAppOpenRequest request, PAGAppOpenAdLoadListener listener) {
        // Only the slot id and the type reach the mediation. The request is used only on the SDK's
        // own path.
        if (SettingsManager.getInstance().getSlotSettings(slotId) != null) {
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(slotId)
                    .setDurationSlotType(AdSlot.TYPE_APP_OPEN)
                    .build();
            // This method does not keep the new object; the listener is handed to it.
            new MediationAppOpenAd(AppContext.getContext(), adSlot, listener);
        } else {
            new AdLoaderFactory().createOpenAdLoader().loadAd(slotId, request, listener);
        }
    }

    public abstract void setAdInteractionListener(PAGAppOpenAdInteractionListener interactionListener);

    public abstract void setAdInteractionCallback(PAGAppOpenAdInteractionCallback interactionCallback);

    /**
     * Unlike the other full-screen ads, this class offers no getMediaExtraInfo.
     */
    public abstract void show(Activity activity);

    public abstract void setPrice(Double price);

    public abstract void win(Double price);

    public abstract void loss(Double price, String lossNotifyType, String adnId);
}
