package com.bytedance.sdk.openadsdk.mediation.a.a;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.core.h;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAppOpenAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAppOpenAdConfiguration;

/**
 * AppOpenAd广告加载器
 */
public class b extends a<PAGMAppOpenAdConfiguration> {

    /**
     * The server-side parameters come from the string parser, so this field may be null when that
     * JSON is malformed. The bid field stays null when the request carries no d() entry.
     */
    public PAGMAppOpenAdConfiguration a(PAGMAdapter pagmAdapter, final com.bytedance.sdk.openadsdk.mediation.f.a pagmRequest) {
        PAGMAppOpenAdConfiguration adConfiguration = new PAGMAppOpenAdConfiguration(pagmRequest.a(),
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
            // An absent adapter is reported as a failure with error code 72001 and no load is
            // attempted.
            a(callback, false, new com.bytedance.sdk.openadsdk.mediation.f.c(pagmRequest.c(), pagmRequest.e()).a(pagmRequest.b())
                    .a(com.bytedance.sdk.openadsdk.mediation.j.b.b(72001)));
            return;
        }

        final PAGMAdapter adapter = initState.a();
        adapter.loadAppOpenAd(a(adapter, pagmRequest), new PAGMAdLoadCallback<PAGMAppOpenAd>() {
            @Override
            public void onSuccess(PAGMAppOpenAd ad) {
                // A success result carries the ad and the request's d() entry; a failure result
                // carries the error model instead.
                com.bytedance.sdk.openadsdk.mediation.f.c adCacheItem = new com.bytedance.sdk.openadsdk.mediation.f.c(pagmRequest.c(), pagmRequest.e()).a(ad)
                        .a(pagmRequest.b())
                        .a(pagmRequest.d());
                b.this.a(callback, true, adCacheItem);
            }

            @Override
            public void onFailure(PAGErrorModel error) {
                com.bytedance.sdk.openadsdk.mediation.f.c adCacheItem = new com.bytedance.sdk.openadsdk.mediation.f.c(pagmRequest.c(), pagmRequest.e()).a(pagmRequest.b()).a(error);
                b.this.a(callback, false, adCacheItem);
            }
        });
    }
}
