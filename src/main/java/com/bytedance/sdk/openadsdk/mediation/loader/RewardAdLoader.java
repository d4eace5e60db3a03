package com.bytedance.sdk.openadsdk.mediation.a.a;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.core.h;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMRewardAdConfiguration;

/**
 * Rewarded广告加载器
 */
public class e extends a<PAGMRewardAdConfiguration> {

    /**
     * The server-side parameters may be null when their JSON fails to parse, and the bid field is
     * null when no d() entry is present.
     */
    public PAGMRewardAdConfiguration a(PAGMAdapter pagmAdapter, final com.bytedance.sdk.openadsdk.mediation.f.a pagmRequest) {
        PAGMRewardAdConfiguration adConfiguration = new PAGMRewardAdConfiguration(pagmRequest.a(),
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
        // The adapter is looked up by the network key from e().a(); a missing init state or a null
        // adapter means the network is not ready.
        com.bytedance.sdk.openadsdk.mediation.f.d initState = (com.bytedance.sdk.openadsdk.mediation.f.d) com.bytedance.sdk.openadsdk.mediation.d.a.a()
                .b().get(pagmRequest.e().a());
        if (initState == null || initState.a() == null) {
            // Fails at once with error code 72001 and returns without calling the adapter.
            a(callback, false, new com.bytedance.sdk.openadsdk.mediation.f.c(pagmRequest.c(), pagmRequest.e()).a(pagmRequest.b())
                    .a(com.bytedance.sdk.openadsdk.mediation.j.b.b(72001)));
            return;
        }

        final PAGMAdapter adapter = initState.a();
        adapter.loadRewardAd(a(adapter, pagmRequest), new PAGMAdLoadCallback<PAGMRewardAd>() {
            @Override
            public void onSuccess(PAGMRewardAd ad) {
                // A success result carries the ad and the request's d() entry; a failure result
                // carries the error model instead.
                com.bytedance.sdk.openadsdk.mediation.f.c adCacheItem = new com.bytedance.sdk.openadsdk.mediation.f.c(pagmRequest.c(), pagmRequest.e()).a(ad)
                        .a(pagmRequest.b())
                        .a(pagmRequest.d());
                e.this.a(callback, true, adCacheItem);
            }

            @Override
            public void onFailure(PAGErrorModel error) {
                com.bytedance.sdk.openadsdk.mediation.f.c adCacheItem = new com.bytedance.sdk.openadsdk.mediation.f.c(pagmRequest.c(), pagmRequest.e()).a(pagmRequest.b()).a(error);
                e.this.a(callback, false, adCacheItem);
            }
        });
    }
}
