/*
 * Loads a mediated banner through a MediationAdLoader over a BannerAdLoader. On the first
 * getBannerView call it turns the loader's unexpired ads into a single view. That call drops
 * expired entries, announces the win for the rest, removes the chosen ad from the shared cache and
 * returns its adapter's view. It also wires adCallback, so the network's events are reported
 * against currentConfig and forwarded to the current dispatcher. Every path that yields no adapter
 * view returns an empty View built from the stored context instead of null.
 */
package com.bytedance.sdk.openadsdk.mediation.ad;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBannerAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.cache.AdCacheManager;
import com.bytedance.sdk.openadsdk.mediation.callback.InitCallback;
import com.bytedance.sdk.openadsdk.mediation.constant.MediationErrors;
import com.bytedance.sdk.openadsdk.mediation.loader2.MediationAdLoader;
import com.bytedance.sdk.openadsdk.mediation.ad.events.BannerAdDispatcher;
import com.bytedance.sdk.openadsdk.mediation.loader.BannerAdLoader;
import com.bytedance.sdk.openadsdk.mediation.model.AdCacheItem;
import com.bytedance.sdk.openadsdk.mediation.event.MediationEventReporter;

import java.util.List;
import java.util.Map;

public class MediationBannerAd extends PAGBannerAd {
    /**
     * Used only to build the placeholder View returned when no ad view is available.
     */
    private final Context context;
    /**
     * The last setter call decides which listener or callback gets events; while this is null,
     * events are only reported.
     */
    private BannerAdDispatcher interactionDelegate;
    /**
     * Holds the chosen adapter's view after the first getBannerView; later calls do not return it.
     */
    private View bannerView;
    /**
     * Set on the first getBannerView and not cleared in this class, so any later call gets a fresh
     * empty View instead of the ad.
     */
    protected volatile boolean isShowing = false;
    private final MediationAdLoader<PAGMBannerAdConfiguration> loader;
    private AdCacheItem currentConfig;
    /**
     * Given to the chosen PAGMBannerAd. Each event is reported with currentConfig before it
     * reaches the dispatcher.
     */
    private PAGBannerAdInteractionCallback adCallback = new PAGBannerAdInteractionCallback() {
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
     * Loading starts at once. On success the load listener receives this same instance; on failure
     * it receives the loader's error code and message.
     */
    public MediationBannerAd(Context context, AdSlot adSlot, final PAGBannerAdLoadListener callback) {
        this.context = context;
        loader = new MediationAdLoader<>(new BannerAdLoader());
        loader.load(context, adSlot, new InitCallback() {
            @Override
            public void onSuccess() {
                callback.onAdLoaded(MediationBannerAd.this);
            }

            @Override
            public void onFailure(PAGErrorModel error) {
                callback.onError(error.getErrorCode(), error.getErrorMessage());
            }
        });
    }

    @Override
    public void setAdInteractionListener(PAGBannerAdInteractionListener interactionListener) {
        interactionDelegate = new BannerAdDispatcher(interactionListener);
    }

    @Override
    public void setAdInteractionCallback(PAGBannerAdInteractionCallback interactionCallback) {
        interactionDelegate = new BannerAdDispatcher(interactionCallback);
    }

    @Override
    public View getBannerView() {

        if (isShowing) {
            return new View(context);
        }
        isShowing = true;

        // The first entry is kept for the start and error reports, even if pruning later removes
        // it.
        List<AdCacheItem> adList = loader.getAllAds();
        AdCacheItem firstItem = adList.get(0);
        MediationEventReporter.reportShowStart(firstItem, loader.isWaiting());

        // Removing at i moves the next entry into i, so i grows only past kept entries. With [A, B
        // expired, C expired, D] the loop ends with [A, D].
        for (int i = 0; i < adList.size(); ) {
            AdCacheItem config = adList.get(i);
            if (AdCacheManager.getInstance().isExpired(config)) {
                adList.remove(config);
            } else {
                ++i;
            }
        }

        // When nothing survives, a 71003 failure is reported and sent to the dispatcher. The
        // method then falls through and returns an empty View.
        if (adList.size() == 0) {
            MediationEventReporter.reportShowError(firstItem, loader.isWaiting(), 71003);
            if (interactionDelegate != null) {
                interactionDelegate.notifyAdShowFailed(new PAGErrorModel(71003, MediationErrors.getErrorMessage(71003)));
            }
        } else {
            // The first remaining ad is chosen. notifyWin runs with the pruned list before that ad
            // is removed from the shared cache.
            currentConfig = adList.get(0);
            loader.notifyWin(true, 2, adList);
            MediationEventReporter.reportShowAd(currentConfig);
            AdCacheManager.getInstance().removeAd(currentConfig);

            PAGMBannerAd ad = (PAGMBannerAd) currentConfig.getBidAd();
            // The callback is attached before asking for the view, so events raised while the view
            // is built go through adCallback.
            ad.pagBannerAdInteractionCallback = adCallback;
            bannerView = ad.getBannerView();
        }

        // Covers both the no-ad case and an adapter that returns no view, so every path of this
        // method hands back a non-null View.
        if (bannerView == null) {
            bannerView = new View(context);
        }
        return bannerView;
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

    @Override
    public void destroy() {

    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return null;
    }
}
