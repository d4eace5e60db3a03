/*
 * Wraps mediated app-open ad loading and showing behind the PAGAppOpenAd interface. The
 * constructor starts a MediationAdLoader over an AppOpenAdLoader and reports loaded or error to
 * the load listener. Later, show takes the loader's ads, drops the expired ones and picks the
 * first survivor. It announces the win and hands display to that network's PAGMAppOpenAd. The
 * adapter's show events come back through adCallback, which reports each one against currentConfig
 * and forwards it to whichever dispatcher the last interaction setter installed.
 */
package com.bytedance.sdk.openadsdk.mediation.ad;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAppOpenAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.cache.AdCacheManager;
import com.bytedance.sdk.openadsdk.mediation.callback.InitCallback;
import com.bytedance.sdk.openadsdk.mediation.constant.MediationErrors;
import com.bytedance.sdk.openadsdk.mediation.loader2.MediationAdLoader;
import com.bytedance.sdk.openadsdk.mediation.ad.events.AppOpenAdDispatcher;
import com.bytedance.sdk.openadsdk.mediation.loader.AppOpenAdLoader;
import com.bytedance.sdk.openadsdk.mediation.model.AdCacheItem;
import com.bytedance.sdk.openadsdk.mediation.event.MediationEventReporter;

import java.util.List;

public class MediationAppOpenAd extends PAGAppOpenAd {
    /**
     * Each call to either interaction setter replaces this, so only the most recent listener or
     * callback receives events. While it is null, events are still reported but are not forwarded.
     */
    private AppOpenAdDispatcher interactionDelegate;
    /**
     * Set on the first show and not cleared anywhere in this class, so every later show call
     * returns without doing anything.
     */
    protected volatile boolean isShowing = false;
    private final MediationAdLoader<PAGMAppOpenAdConfiguration> loader;
    /**
     * The cache item chosen by show. The adapter callbacks read it at the moment an event arrives,
     * so it must be assigned before the callback is attached to the adapter ad, as show does.
     */
    private AdCacheItem currentConfig;
    /**
     * Attached to the chosen adapter ad in show. Every event is first reported with currentConfig
     * and only then passed to the dispatcher.
     */
    private PAGAppOpenAdInteractionCallback adCallback = new PAGAppOpenAdInteractionCallback() {
        @Override
        public void onAdShowed() {
            MediationEventReporter.reportAdShowed(currentConfig);
            if (interactionDelegate != null) {
                interactionDelegate.notifyAdShowed();
            }
        }

        @Override
        public void onAdClicked() {
            MediationEventReporter.reportAdClicked(currentConfig);
            if (interactionDelegate != null) {
                interactionDelegate.notifyAdClicked();
            }
        }

        @Override
        public void onAdDismissed() {
            MediationEventReporter.reportAdDismissed(currentConfig);
            if (interactionDelegate != null) {
                interactionDelegate.notifyAdDismissed();
            }
        }

        @Override
        public void onAdShowFailed(PAGErrorModel error) {
            MediationEventReporter.reportShowFailed(currentConfig, error.getErrorCode(), error.getErrorMessage());
            if (interactionDelegate != null) {
                interactionDelegate.notifyAdShowFailed(error);
            }
        }
    };

    /**
     * The listener is told about loaded or error from the loader's InitCallback. This instance is
     * passed before the caller has received it from the constructor.
     */
    public MediationAppOpenAd(Context context, AdSlot adSlot, final PAGAppOpenAdLoadListener callback) {
        loader = new MediationAdLoader<>(new AppOpenAdLoader());
        loader.load(context, adSlot, new InitCallback() {
            @Override
            public void onSuccess() {
                callback.onAdLoaded(MediationAppOpenAd.this);
            }

            @Override
            public void onFailure(PAGErrorModel error) {
                callback.onError(error.getErrorCode(), error.getErrorMessage());
            }
        });
    }

    @Override
    public void setAdInteractionListener(PAGAppOpenAdInteractionListener interactionListener) {
        interactionDelegate = new AppOpenAdDispatcher(interactionListener);
    }

    @Override
    public void setAdInteractionCallback(PAGAppOpenAdInteractionCallback interactionCallback) {
        interactionDelegate = new AppOpenAdDispatcher(interactionCallback);
    }

    @Override
    public void show(Activity activity) {

        if (isShowing) {
            return;
        }
        isShowing = true;

        // The first entry in the loader's order is remembered before pruning, so the start report
        // and the error report name it even if it has expired.
        List<AdCacheItem> adList = loader.getAllAds();
        AdCacheItem firstItem = adList.get(0);
        MediationEventReporter.reportShowStart(firstItem, loader.isWaiting());

        // The index only advances when nothing is removed, because remove shifts the next item
        // into slot i. This edits the loader's sorted copy.
        for (int i = 0; i < adList.size(); ) {
            AdCacheItem config = adList.get(i);
            if (AdCacheManager.getInstance().isExpired(config)) {
                adList.remove(config);
            } else {
                ++i;
            }
        }

        // When every cached ad has expired, error code 71003 is reported and the dispatcher
        // receives a show failure with that code and its message; currentConfig is left as it was.
        if (adList.size() == 0) {
            MediationEventReporter.reportShowError(firstItem, loader.isWaiting(), 71003);
            if (interactionDelegate != null) {
                interactionDelegate.notifyAdShowFailed(new PAGErrorModel(71003, MediationErrors.getErrorMessage(71003)));
            }
            return;
        }
        // The first unexpired entry wins. For example, with ads [A expired, B, C] the pruned list
        // is [B, C] and B is shown.
        currentConfig = adList.get(0);

        // Sends the win and loss notices for the pruned list before the chosen ad leaves the cache.
        loader.notifyWin(true, 2, adList);
        MediationEventReporter.reportShowAd(currentConfig);
        // Taken out of the shared cache so the same ad is not served from it again.
        AdCacheManager.getInstance().removeAd(currentConfig);

        // The cast assumes an app-open cache item's bid ad is a PAGMAppOpenAd. The callback is set
        // before showAd, so events raised during showAd reach adCallback.
        PAGMAppOpenAd ad = (PAGMAppOpenAd) currentConfig.getBidAd();
        ad.pagAppOpenAdInteractionCallback = adCallback;
        ad.showAd(activity);
    }

    @Override
    public void setPrice(Double price) {

    }

    @Override
    public void win(Double price) {

    }

    @Override
    public void loss(Double price, String lossNotifyType, String adnId) {

    }
}
