/*
 * Connects the mediation interstitial interface to the SDK's interstitial loader. loadAd takes the
 * slot ID from the server parameters and the bid response from the configuration, loads an ad, and
 * reports a PAGErrorModel or this adapter. showAd is only valid after success: it installs a
 * listener that forwards dismiss, click and show events to the inherited callback, then shows the
 * stored ad. responseIdentifier gives the request ID from the loaded ad's extra info.
 */
package com.bytedance.sdk.openadsdk.mediation.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.loader.AdLoaderFactory;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMInterstitialAdConfiguration;

import java.util.Map;

public class InterstitialAdAdapter extends PAGMInterstitialAd {
    /**
     * Null until onAdLoaded. It is set before onSuccess fires, so showAd and responseIdentifier
     * called from the success path see it.
     */
    private PAGInterstitialAd interstitialAd;

    private final PAGMInterstitialAdConfiguration configuration;
    private final PAGMAdLoadCallback<PAGMInterstitialAd> callback;

    public InterstitialAdAdapter(PAGMInterstitialAdConfiguration configuration, PAGMAdLoadCallback<PAGMInterstitialAd> callback) {
        this.configuration = configuration;
        this.callback = callback;
    }

    public void loadAd() {
        AdLoaderFactory adLoaderFactory = new AdLoaderFactory();
        String slotId = configuration.getServerParameters().getString("adn_slot_id");
        String bidResponse = configuration.getBidResponse();
        PAGInterstitialRequest request = new PAGInterstitialRequest();
        // The bid response string from the configuration is attached to the request as its ad
        // string.
        request.setAdString(bidResponse);
        adLoaderFactory.createInterstitialAdLoader().loadAd(slotId, request, new PAGInterstitialAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                // The loader's error code and message are wrapped unchanged and passed to the
                // callback's failure path.
                callback.onFailure(new PAGErrorModel(code, message));
            }

            @Override
            public void onAdLoaded(PAGInterstitialAd pagInterstitialAd) {
                handleLoaded(pagInterstitialAd);
            }

            public void handleLoaded(PAGInterstitialAd pagInterstitialAd) {
                interstitialAd = pagInterstitialAd;
                // InterstitialAdAdapter.this is needed because a plain this inside the anonymous
                // listener would refer to the listener, not the adapter.
                callback.onSuccess(InterstitialAdAdapter.this);
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // A new listener is installed on each showAd call, before show(), so forwarding is in
        // place when events fire. Calling showAd before a successful load finds interstitialAd
        // null.
        interstitialAd.setAdInteractionListener(new PAGInterstitialAdInteractionListener() {
            @Override
            public void onAdDismissed() {
                // The inherited callback is checked on each event, so it may be assigned or
                // cleared at any time; events that arrive while it is null are dropped.
                if (pagInterstitialAdInteractionCallback != null)
                    pagInterstitialAdInteractionCallback.onAdDismissed();
            }

            @Override
            public void onAdClicked() {
                if (pagInterstitialAdInteractionCallback != null)
                    pagInterstitialAdInteractionCallback.onAdClicked();
            }

            @Override
            public void onAdShowed() {
                if (pagInterstitialAdInteractionCallback != null)
                    pagInterstitialAdInteractionCallback.onAdShowed();
            }
        });
        interstitialAd.show(activity);
    }

    @Override
    public String responseIdentifier() {
        // Returns null when no ad has loaded, when the extra info is missing, or when "request_id"
        // is absent. A non-String value makes the cast throw, which is caught and also gives null.
        if (interstitialAd != null) {
            Map<String, Object> mediaExtraInfo = interstitialAd.getMediaExtraInfo();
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
