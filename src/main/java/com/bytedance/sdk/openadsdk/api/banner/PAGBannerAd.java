package com.bytedance.sdk.openadsdk.api.banner;

import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.settings.SettingsManager;
import com.bytedance.sdk.openadsdk.loader.AdLoaderFactory;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationBannerAd;

import java.util.Map;

/**
 * A banner ad. loadAd hands one to the listener; the app puts its view on screen.
 */
public abstract class PAGBannerAd {

    /**
     * A slot id that has mediation settings loads through the mediation, at the request's banner
     * size; any other slot id loads from the SDK's own network.
     */
    public static void loadAd(String slotId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        // Which path a load takes depends only on whether settings exist for this slot id. A slot
        // id with no settings from init goes to the SDK's own network.
        if (SettingsManager.getInstance().getSlotSettings(slotId) != null) {
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(slotId)
                    .setDurationSlotType(AdSlot.TYPE_BANNER);
            // A null request or a null size leaves the accepted size at 0 by 0. On this path the
            // request's ad string and extra info are not passed on.
            PAGBannerSize size = request != null ? request.getAdSize() : null;
            if (size != null) {
                // The dp sizes are ints here and become the slot's float width and height.
                builder.setExpressViewAcceptedSize(size.getWidth(), size.getHeight());
            }
            // This method does not keep the new object; the listener is handed to it.
            new MediationBannerAd(AppContext.getContext(), builder.build(), listener);
        } else {
            new AdLoaderFactory().createBannerAdLoader().loadAd(slotId, request, listener);
        }
    }

    public abstract void setAdInteractionListener(PAGBannerAdInteractionListener interactionListener);

    public abstract void setAdInteractionCallback(PAGBannerAdInteractionCallback interactionCallback);

    public abstract View getBannerView();

    /**
     * Extra information about the loaded ad, such as its "request_id"; may be null.
     */
    public abstract Map<String, Object> getMediaExtraInfo();

    public abstract void setPrice(Double price);

    public abstract void win(Double price);

    public abstract void loss(Double price, String lossNotifyType, String adnId);

    public abstract void destroy();
}
