/*
 * Loads a banner ad through the adapter registered for the request's network. It fails fast with
 * error model 72001 when that network's init state or adapter is missing. Otherwise it builds a
 * banner configuration and passes the adapter's success or failure, wrapped in an AdCacheItem, to
 * the inherited notifyResult. notifyResult handles threading and the first-win report.
 */
package com.bytedance.sdk.openadsdk.mediation.loader;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;
import com.bytedance.sdk.openadsdk.mediation.callback.AdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.constant.MediationErrors;
import com.bytedance.sdk.openadsdk.mediation.init.MediationInitializer;
import com.bytedance.sdk.openadsdk.mediation.model.AdCacheItem;
import com.bytedance.sdk.openadsdk.mediation.model.AdnInitState;
import com.bytedance.sdk.openadsdk.mediation.model.MediationRequest;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBannerAdConfiguration;

/**
 * Banner广告加载器
 */
public class BannerAdLoader extends AbstractAdLoader<PAGMBannerAdConfiguration> {

    /**
     * The bid markup is null without an ad model. Server parameters are null for malformed params
     * JSON and empty when it is absent, while network extras are never null. The banner size
     * truncates the slot's accepted express width and height through the int casts, so 320.7 by
     * 50.9 becomes 320 by 50.
     */
    public PAGMBannerAdConfiguration a(PAGMAdapter pagmAdapter, final MediationRequest pagmRequest) {
        return new PAGMBannerAdConfiguration(pagmRequest.getContext(),
                pagmRequest.getAdModel() != null ? pagmRequest.getAdModel().getAdm() : null,
                parseJsonToBundle(pagmRequest.getSettings().getParamsJson()),
                getNetworkExtras(pagmAdapter, pagmRequest.getAdSlot()),
                AdSdkManager.getInstance().getAdOrientation(),
                AdSdkManager.getInstance().getAppWidth(),
                AdSdkManager.getInstance().getAppHeight(),
                new PAGBannerSize((int) pagmRequest.getAdSlot().getExpressViewAcceptedWidth(), (int) pagmRequest.getAdSlot().getExpressViewAcceptedHeight()));
    }

    @Override
    public void loadAd(final MediationRequest pagmRequest,
            final AdLoadCallback<AdCacheItem> callback) {
        // The adapter is looked up by the network key from getAdnName(); a missing init state or a null
        // adapter means the network is not ready.
        AdnInitState initState = MediationInitializer.getInstance()
                .getAdapterStates().get(pagmRequest.getSettings().getAdnName());
        if (initState == null || initState.getAdapter() == null) {
            // Even this not-ready failure carries the bid response price, matching the adapter
            // failure path below.
            notifyResult(callback, false, new AdCacheItem(pagmRequest.getAdSlot(), pagmRequest.getSettings()).setPrice(pagmRequest.getBidResponse()).setErrorModel(MediationErrors.getErrorModel(72001)));
            // Returning here keeps the code below from touching a missing init state or a null
            // adapter.
            return;
        }

        final PAGMAdapter adapter = initState.getAdapter();
        // The outcome reaches the caller only through this listener, on whatever thread the
        // adapter calls it; notifyResult moves main-thread calls to a worker.
        adapter.loadBannerAd(a(adapter, pagmRequest), new PAGMAdLoadCallback<PAGMBannerAd>() {
            @Override
            public void onSuccess(PAGMBannerAd ad) {
                // Only the success result includes the ad and the request's ad model; the failure
                // result below carries the error model.
                AdCacheItem adCacheItem = new AdCacheItem(pagmRequest.getAdSlot(), pagmRequest.getSettings()).setBidAd(ad)
                        .setPrice(pagmRequest.getBidResponse())
                        .setAdModel(pagmRequest.getAdModel());
                // Going through the outer loader ties this success to that instance's
                // adnWinReported flag.
                BannerAdLoader.this.notifyResult(callback, true, adCacheItem);
            }

            @Override
            public void onFailure(PAGErrorModel error) {
                // Unlike the success item, this one has no bid ad or ad model set, only the price
                // and the adapter's error.
                AdCacheItem adCacheItem = new AdCacheItem(pagmRequest.getAdSlot(), pagmRequest.getSettings()).setPrice(pagmRequest.getBidResponse()).setErrorModel(error);
                BannerAdLoader.this.notifyResult(callback, false, adCacheItem);
            }
        });
    }
}
