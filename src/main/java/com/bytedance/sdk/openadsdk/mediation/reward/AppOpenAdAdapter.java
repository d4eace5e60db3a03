/*
 * Connects the mediation app-open ad interface to the SDK's own app-open loader. loadAd reads the
 * slot ID and bid response from the configuration, requests an ad, and reports either a
 * PAGErrorModel or this adapter through the callback. After a successful load, showAd registers a
 * listener that forwards click, dismiss and show events to the inherited interaction callback,
 * then shows the stored ad.
 */
package com.bytedance.sdk.openadsdk.mediation.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.bytedance.sdk.openadsdk.loader.AdLoaderFactory;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAppOpenAdConfiguration;

public class AppOpenAdAdapter extends PAGMAppOpenAd {
    private final PAGMAppOpenAdConfiguration configuration;
    private final PAGMAdLoadCallback<PAGMAppOpenAd> callback;

    private PAGAppOpenAd appOpenAd;

    public AppOpenAdAdapter(PAGMAppOpenAdConfiguration configuration, PAGMAdLoadCallback<PAGMAppOpenAd> callback) {
        this.configuration = configuration;
        this.callback = callback;
    }

    public void loadAd() {
        AdLoaderFactory adLoaderFactory = new AdLoaderFactory();
        // The slot ID comes from the server parameters under "adn_slot_id", and the bid response
        // is passed on as the request's ad string.
        String slotId = configuration.getServerParameters().getString("adn_slot_id");
        String bidResponse = configuration.getBidResponse();
        PAGAppOpenRequest request = new PAGAppOpenRequest();
        request.setAdString(bidResponse);
        adLoaderFactory.createOpenAdLoader().loadAd(slotId, request, new PAGAppOpenAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                // The loader's code and message are passed unchanged into the error model.
                callback.onFailure(new PAGErrorModel(code, message));
            }

            @Override
            public void onAdLoaded(PAGAppOpenAd pagAppOpenAd) {
                handleLoaded(pagAppOpenAd);
            }

            public void handleLoaded(PAGAppOpenAd pagAppOpenAd) {
                // The ad is stored before onSuccess, so a caller that shows it right away finds it
                // set. AppOpenAdAdapter.this is needed because a plain this here would be the
                // anonymous listener.
                appOpenAd = pagAppOpenAd;
                callback.onSuccess(AppOpenAdAdapter.this);
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // appOpenAd is null until a load succeeds, so showAd is only valid after onSuccess. The
        // listener is set before show() so forwarding is in place when show events fire.
        appOpenAd.setAdInteractionListener(new PAGAppOpenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                // The callback is checked on each event, so it can be assigned after showAd and
                // still receive later events.
                if (pagAppOpenAdInteractionCallback != null)
                    pagAppOpenAdInteractionCallback.onAdClicked();
            }

            @Override
            public void onAdDismissed() {
                if (pagAppOpenAdInteractionCallback != null)
                    pagAppOpenAdInteractionCallback.onAdDismissed();
            }

            @Override
            public void onAdShowed() {
                if (pagAppOpenAdInteractionCallback != null)
                    pagAppOpenAdInteractionCallback.onAdShowed();
            }
        });
        appOpenAd.show(activity);
    }
}
