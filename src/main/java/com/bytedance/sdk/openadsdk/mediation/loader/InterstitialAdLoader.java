package com.bytedance.sdk.openadsdk.mediation.a.a;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.core.h;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMInterstitialAdConfiguration;

/**
 * Interstitial广告加载器
 */
public class d extends a<PAGMInterstitialAdConfiguration>{

    /**
     * The server-side parameters may be null when their JSON fails to parse, and the bid field is
     * null when no d() entry is present.
     */
    public PAGMInterstitialAdConfiguration a(PAGMAdapter pagmAdapter, final com.bytedance.sdk.openadsdk.mediation.f.a pagmRequest) {
        PAGMInterstitialAdConfiguration adConfiguration = new PAGMInterstitialAdConfiguration(pagmRequest.a(),
                pagmRequest.d() != null ? pagmRequest.d().b() : null,
                a(pagmRequest.e().h()),
                a(pagmAdapter, pagmRequest.c()),
                h.c().i(),
                h.c().u(),
                h.c().h());
        return adConfiguration;
    }

    @Override
    public void a(final com.bytedance.sdk.openadsdk.mediation.f.a pagmRequest,
            final com.bytedance.sdk.openadsdk.mediation.c.a<com.bytedance.sdk.openadsdk.mediation.f.c> callback) {
        // The adapter is looked up by the network key from e().a(); it is only usable once its
        // init state holds a non-null adapter.
        com.bytedance.sdk.openadsdk.mediation.f.d initState = (com.bytedance.sdk.openadsdk.mediation.f.d) com.bytedance.sdk.openadsdk.mediation.d.a.a()
                .b().get(pagmRequest.e().a());
        if (initState == null || initState.a() == null) {
            // An uninitialised network is reported as a failure with error code 72001 and no load
            // is attempted.
            a(callback, false, new com.bytedance.sdk.openadsdk.mediation.f.c(pagmRequest.c(), pagmRequest.e()).a(pagmRequest.b())
                    .a(com.bytedance.sdk.openadsdk.mediation.j.b.b(72001)));
            return;
        }

        final PAGMAdapter adapter = initState.a();
        adapter.loadInterstitialAd(a(adapter, pagmRequest), new PAGMAdLoadCallback<PAGMInterstitialAd>() {
            @Override
            public void onSuccess(PAGMInterstitialAd ad) {
                // A success result carries the ad and the request's d() entry; a failure result
                // carries the error model instead.
                com.bytedance.sdk.openadsdk.mediation.f.c adCacheItem = new com.bytedance.sdk.openadsdk.mediation.f.c(pagmRequest.c(), pagmRequest.e()).a(ad)
                        .a(pagmRequest.b())
                        .a(pagmRequest.d());
                d.this.a(callback, true, adCacheItem);
            }

            @Override
            public void onFailure(PAGErrorModel error) {
                com.bytedance.sdk.openadsdk.mediation.f.c adCacheItem = new com.bytedance.sdk.openadsdk.mediation.f.c(pagmRequest.c(), pagmRequest.e()).a(pagmRequest.b()).a(error);
                d.this.a(callback, false, adCacheItem);
            }
        });
    }
}
