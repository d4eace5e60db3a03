/*
 * Bundles what one network's ad load needs: its settings, fixed at construction, plus a context, a
 * bid response string, an ad slot and an ad model added through chained setters. Any field not set
 * stays null, and the getters return the stored references without checks.
 */
package com.bytedance.sdk.openadsdk.mediation.model;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.core.settings.AdnSettings;

public class MediationRequest {
    private Context context;
    /**
     * This is the only final field. Each other field can be replaced later through its setter, and
     * each setter returns this so that calls chain.
     */
    private final AdnSettings settings;
    private String bidResponse;
    private AdSlot adSlot;
    private AdModel adModel;

    public MediationRequest(AdnSettings settings) {
        this.settings = settings;
    }

    public MediationRequest setContext(Context context) {
        this.context = context;
        return this;
    }

    public MediationRequest setBidResponse(String bid) {
        this.bidResponse = bid;
        return this;
    }

    public MediationRequest setAdSlot(AdSlot adSlot) {
        this.adSlot = adSlot;
        return this;
    }

    public MediationRequest setAdModel(AdModel adModel) {
        this.adModel = adModel;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getBidResponse() {
        return bidResponse;
    }

    public AdSlot getAdSlot() {
        return adSlot;
    }

    public AdModel getAdModel() {
        return adModel;
    }

    public AdnSettings getSettings() {
        return settings;
    }
}
