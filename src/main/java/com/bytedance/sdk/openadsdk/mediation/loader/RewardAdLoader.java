package com.bytedance.sdk.openadsdk.mediation.loader;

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
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMRewardAdConfiguration;

/**
 * Rewarded广告加载器
 */
public class RewardAdLoader extends AbstractAdLoader<PAGMRewardAdConfiguration> {

    /**
     * The server-side parameters may be null when their JSON fails to parse, and the bid field is
     * null when no ad model is present.
     */
    public PAGMRewardAdConfiguration a(PAGMAdapter pagmAdapter, final MediationRequest pagmRequest) {
        // AdSdkManager is queried on each call, so the configuration carries the orientation and
        // app size current at load time.
        return new PAGMRewardAdConfiguration(pagmRequest.getContext(),
                pagmRequest.getAdModel() != null ? pagmRequest.getAdModel().getAdm() : null,
                parseJsonToBundle(pagmRequest.getSettings().getParamsJson()),
                getNetworkExtras(pagmAdapter, pagmRequest.getAdSlot()),
                AdSdkManager.getInstance().getAdOrientation(),
                AdSdkManager.getInstance().getAppWidth(),
                AdSdkManager.getInstance().getAppHeight());
    }

    /**
     * Each path produces one notifyResult call: either the early failure below or the adapter's
     * answer.
     */
    @Override
    public void loadAd(final MediationRequest pagmRequest,
            final AdLoadCallback<AdCacheItem> callback) {
        // The adapter is looked up by the network key from getAdnName(); a missing init state or a null
        // adapter means the network is not ready.
        AdnInitState initState = MediationInitializer.getInstance()
                .getAdapterStates().get(pagmRequest.getSettings().getAdnName());
        if (initState == null || initState.getAdapter() == null) {
            // Fails at once with error code 72001 and returns without calling the adapter.
            notifyResult(callback, false, new AdCacheItem(pagmRequest.getAdSlot(), pagmRequest.getSettings()).setPrice(pagmRequest.getBidResponse())
                    .setErrorModel(MediationErrors.getErrorModel(72001)));
            // The return stops the load below from being tried on a null adapter.
            return;
        }

        // The adapter is read once so the same instance gives its class name for the extras and
        // also runs the load.
        final PAGMAdapter adapter = initState.getAdapter();
        adapter.loadRewardAd(a(adapter, pagmRequest), new PAGMAdLoadCallback<PAGMRewardAd>() {
            @Override
            public void onSuccess(PAGMRewardAd ad) {
                // A success result carries the ad and the request's ad model; a failure result
                // carries the error model instead.
                AdCacheItem adCacheItem = new AdCacheItem(pagmRequest.getAdSlot(), pagmRequest.getSettings()).setBidAd(ad)
                        .setPrice(pagmRequest.getBidResponse())
                        .setAdModel(pagmRequest.getAdModel());
                // RewardAdLoader.this names the loader, because inside the anonymous callback,
                // this is the callback.
                RewardAdLoader.this.notifyResult(callback, true, adCacheItem);
            }

            @Override
            public void onFailure(PAGErrorModel error) {
                // The failure keeps the price, so the bid response survives alongside the error.
                AdCacheItem adCacheItem = new AdCacheItem(pagmRequest.getAdSlot(), pagmRequest.getSettings()).setPrice(pagmRequest.getBidResponse()).setErrorModel(error);
                RewardAdLoader.this.notifyResult(callback, false, adCacheItem);
            }
        });
    }
}
