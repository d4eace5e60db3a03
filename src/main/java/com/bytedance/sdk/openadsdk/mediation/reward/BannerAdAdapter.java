/*
 * Connects the mediation banner interface to the SDK's banner loader. loadAd creates a FrameLayout
 * container and requests a banner of the configured size, with the bid response as ad string. On
 * success it stores the ad, registers this adapter as its listener, places the banner view in the
 * container and reports this adapter; an error becomes a PAGErrorModel. The adapter forwards
 * click, dismiss and show events to the inherited callback, and getBannerView hands out the
 * container.
 */
package com.bytedance.sdk.openadsdk.mediation.reward;

import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.loader.AdLoaderFactory;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBannerAdConfiguration;

import java.util.Map;

public class BannerAdAdapter extends PAGMBannerAd implements PAGBannerAdInteractionListener {
    private final PAGMBannerAdConfiguration configuration;
    private final PAGMAdLoadCallback<PAGMBannerAd> callback;

    private PAGBannerAd bannerAd;
    /**
     * loadAd creates this before the request, so getBannerView returns null before loadAd and an
     * empty layout until the banner arrives.
     */
    private FrameLayout container;

    public BannerAdAdapter(PAGMBannerAdConfiguration configuration, PAGMAdLoadCallback<PAGMBannerAd> callback) {
        this.configuration = configuration;
        this.callback = callback;
    }

    public void loadAd() {
        AdLoaderFactory adLoaderFactory = new AdLoaderFactory();
        String slotId = configuration.getServerParameters().getString("adn_slot_id");
        String bidResponse = configuration.getBidResponse();
        this.container = new FrameLayout(configuration.getContext());
        PAGBannerSize orgSize = configuration.getPagBannerSize();
        // Width and height are copied into a new size object for the request rather than passing
        // the configured one.
        PAGBannerSize bannerSize = new PAGBannerSize(orgSize.getWidth(), orgSize.getHeight());
        PAGBannerRequest request = new PAGBannerRequest(bannerSize);
        request.setAdString(bidResponse);
        adLoaderFactory.createBannerAdLoader().loadAd(slotId, request, new PAGBannerAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                callback.onFailure(new PAGErrorModel(code, message));
            }

            @Override
            public void onAdLoaded(PAGBannerAd pagBannerAd) {
                handleLoaded(pagBannerAd);
            }

            public void handleLoaded(PAGBannerAd pagBannerAd) {
                bannerAd = pagBannerAd;
                // The adapter itself receives the banner's interaction events and relays each one
                // through the null-checked methods below.
                pagBannerAd.setAdInteractionListener(BannerAdAdapter.this);
                // The view is added before onSuccess, so the container already holds the banner
                // when the caller receives this adapter.
                container.addView(pagBannerAd.getBannerView());
                callback.onSuccess(BannerAdAdapter.this);
            }
        });
    }

    @Override
    public void onAdClicked() {
        // The null check on each event lets the callback be set at any time; events that arrive
        // while it is null are dropped.
        if (pagBannerAdInteractionCallback != null)
            pagBannerAdInteractionCallback.onAdClicked();
    }

    @Override
    public void onAdDismissed() {
        if (pagBannerAdInteractionCallback != null)
            pagBannerAdInteractionCallback.onAdDismissed();
    }

    @Override
    public void onAdShowed() {
        if (pagBannerAdInteractionCallback != null)
            pagBannerAdInteractionCallback.onAdShowed();
    }

    @Override
    public View getBannerView() {
        return container;
    }

    @Override
    public String responseIdentifier() {
        // Returns null when no banner has loaded, when the extra info is missing, or when
        // "request_id" is absent. A non-String value makes the cast throw, which is caught and
        // also gives null.
        if (bannerAd != null) {
            Map<String, Object> mediaExtraInfo = bannerAd.getMediaExtraInfo();
            if (mediaExtraInfo != null) {
                try {
                    return (String) mediaExtraInfo.get("request_id");
                } catch (Throwable e) {
                    return null;
                }
            }
        }
        return null;
    }
}
