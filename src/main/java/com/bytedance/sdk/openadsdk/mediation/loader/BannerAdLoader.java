package com.bytedance.sdk.openadsdk.mediation.a.a;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.core.h;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBannerAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBannerAdConfiguration;

/**
 * Banner广告加载器
 */
public class c extends a<PAGMBannerAdConfiguration> {

    /**
     * The banner size is the express view's accepted width and height cast to int, so fractions
     * are truncated, e.g. 320.9 x 50.5 becomes 320 x 50.
     */
    public PAGMBannerAdConfiguration a(PAGMAdapter pagmAdapter, final com.bytedance.sdk.openadsdk.mediation.f.a pagmRequest) {
        PAGMBannerAdConfiguration adConfiguration = new PAGMBannerAdConfiguration(pagmRequest.a(),
                pagmRequest.d() != null ? pagmRequest.d().b() : null,
                a(pagmRequest.e().h()),
                a(pagmAdapter, pagmRequest.c()),
                h.c().i(),
                h.c().u(),
                h.c().h(),
                new PAGBannerSize((int) pagmRequest.c().getExpressViewAcceptedWidth(), (int) pagmRequest.c().getExpressViewAcceptedHeight()));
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
            a(callback, false, new com.bytedance.sdk.openadsdk.mediation.f.c(pagmRequest.c(), pagmRequest.e()).a(pagmRequest.b()).a(com.bytedance.sdk.openadsdk.mediation.j.b.b(72001)));
            return;
        }

        final PAGMAdapter adapter = initState.a();
        adapter.loadBannerAd(a(adapter, pagmRequest), new PAGMAdLoadCallback<PAGMBannerAd>() {
            @Override
            public void onSuccess(PAGMBannerAd ad) {
                // Only the success result includes the ad and the request's d() entry; the failure
                // result below carries the error model.
                com.bytedance.sdk.openadsdk.mediation.f.c adCacheItem = new com.bytedance.sdk.openadsdk.mediation.f.c(pagmRequest.c(), pagmRequest.e()).a(ad)
                        .a(pagmRequest.b())
                        .a(pagmRequest.d());
                c.this.a(callback, true, adCacheItem);
            }

            @Override
            public void onFailure(PAGErrorModel error) {
                com.bytedance.sdk.openadsdk.mediation.f.c adCacheItem = new com.bytedance.sdk.openadsdk.mediation.f.c(pagmRequest.c(), pagmRequest.e()).a(pagmRequest.b()).a(error);
                c.this.a(callback, false, adCacheItem);
            }
        });
    }
}
