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
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAppOpenAdConfiguration;

/**
 * AppOpenAd广告加载器
 */
public class AppOpenAdLoader extends AbstractAdLoader<PAGMAppOpenAdConfiguration> {

    /**
     * The server-side parameters come from the string parser, so this field may be null when that
     * JSON is malformed. The bid field stays null when the request carries no ad model.
     */
    public PAGMAppOpenAdConfiguration a(PAGMAdapter pagmAdapter, final MediationRequest pagmRequest) {
        // AdSdkManager values are read on every call, so each load gets the orientation and app
        // size current at that moment.
        return new PAGMAppOpenAdConfiguration(pagmRequest.getContext(),
                pagmRequest.getAdModel() != null ? pagmRequest.getAdModel().getAdm() : null,
                parseJsonToBundle(pagmRequest.getSettings().getParamsJson()),
                getNetworkExtras(pagmAdapter, pagmRequest.getAdSlot()),
                AdSdkManager.getInstance().getAdOrientation(),
                AdSdkManager.getInstance().getAppWidth(),
                AdSdkManager.getInstance().getAppHeight());
    }

    /**
     * Each path ends in exactly one notifyResult call: either the early failure below or the
     * adapter's answer.
     */
    @Override
    public void loadAd(final MediationRequest pagmRequest,
            final AdLoadCallback<AdCacheItem> callback) {
        // The adapter is looked up by the network key from getAdnName(); it is only usable once its
        // init state holds a non-null adapter.
        AdnInitState initState = MediationInitializer.getInstance()
                .getAdapterStates().get(pagmRequest.getSettings().getAdnName());
        if (initState == null || initState.getAdapter() == null) {
            // An absent adapter is reported as a failure with error code 72001 and no load is
            // attempted.
            notifyResult(callback, false, new AdCacheItem(pagmRequest.getAdSlot(), pagmRequest.getSettings()).setPrice(pagmRequest.getBidResponse())
                    .setErrorModel(MediationErrors.getErrorModel(72001)));
            // Without this return, the adapter call below would run on a null adapter.
            return;
        }

        // Read once so the same instance builds the configuration, whose extras are keyed by its
        // class, and also runs the load.
        final PAGMAdapter adapter = initState.getAdapter();
        adapter.loadAppOpenAd(a(adapter, pagmRequest), new PAGMAdLoadCallback<PAGMAppOpenAd>() {
            @Override
            public void onSuccess(PAGMAppOpenAd ad) {
                // A success result carries the ad and the request's ad model; a failure result
                // carries the error model instead.
                AdCacheItem adCacheItem = new AdCacheItem(pagmRequest.getAdSlot(), pagmRequest.getSettings()).setBidAd(ad)
                        .setPrice(pagmRequest.getBidResponse())
                        .setAdModel(pagmRequest.getAdModel());
                // AppOpenAdLoader.this names the loader, because inside the anonymous callback,
                // this is the callback itself.
                AppOpenAdLoader.this.notifyResult(callback, true, adCacheItem);
            }

            @Override
            public void onFailure(PAGErrorModel error) {
                // The price is set even on failure, so the failed result still carries the bid
                // response.
                AdCacheItem adCacheItem = new AdCacheItem(pagmRequest.getAdSlot(), pagmRequest.getSettings()).setPrice(pagmRequest.getBidResponse()).setErrorModel(error);
                AppOpenAdLoader.this.notifyResult(callback, false, adCacheItem);
            }
        });
    }
}
