package com.bytedance.sdk.openadsdk.mediation.adapter;

/**
 * Common base of the ads an adapter hands back. Both answers default to "unknown".
 */
public abstract class PAGMBaseAd {
    /**
     * The network's id for the response this ad came from, or null when the network gives none.
     */
    public String responseIdentifier() {
        return null;
    }

    /**
     * TRUE or FALSE when the network knows whether the ad can still be shown; null leaves the
     * decision to the cache's own expiry time.
     */
    public Boolean isAdAvailable() {
        // A Boolean object allows a third state, so callers must check for null before unboxing
        // it.
        return null;
    }
}
