/*
 * Holds the identifiers tied to one ad slot (placement ID, bid token and ad unit ID), set through
 * chained setters, along with the slot passed to the constructor.
 */
package com.bytedance.sdk.openadsdk.mediation.model;

import com.bytedance.sdk.openadsdk.AdSlot;

public class SlotMeta {
    private String placementId;
    /**
     * The explicit null matches the default: getBidToken returns null until setBidToken is called.
     */
    private String bidToken = null;
    private String adUnitId;
    /**
     * Only the constructor assigns this; no setter replaces it.
     */
    private AdSlot adSlot;

    public SlotMeta(AdSlot slot) {
        this.adSlot = slot;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getBidToken() {
        return bidToken;
    }

    public AdSlot getAdSlot() {
        return adSlot;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public SlotMeta setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public SlotMeta setBidToken(String bidToken) {
        this.bidToken = bidToken;
        return this;
    }

    public SlotMeta setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }
}
