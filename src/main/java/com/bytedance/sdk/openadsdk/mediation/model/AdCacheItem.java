/*
 * Holds one network's bid result for an ad slot so that candidates can be ranked. It records its
 * creation time and the network's settings, and chained setters add the price string, parsed
 * price, loaded ad, error and ad model. compareBids orders items by parsed price, highest first,
 * then prefers bidding type 2, then the lower show sort.
 */
package com.bytedance.sdk.openadsdk.mediation.model;

import android.os.SystemClock;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.core.settings.AdnSettings;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMBaseAd;
import com.bytedance.sdk.openadsdk.mediation.constant.MediationConstants;

public class AdCacheItem implements Comparable {
    private final AdSlot adSlot;

    /**
     * -1 means no parsed price. It stays -1 if setPrice is never called or its parse fails, so
     * such an item ranks below any non-negative price.
     */
    private long priceValue = -1;
    private String price;
    private PAGMBaseAd bidAd;
    private final long startTime;
    private final AdnSettings settings;
    private PAGErrorModel errorModel;
    private AdModel adModel;

    public AdCacheItem(AdSlot adSlot, AdnSettings settings) {
        this.adSlot = adSlot;
        this.settings = settings;
        // elapsedRealtime counts from boot and only moves forward, so elapsed times measured from
        // this value are unaffected by wall-clock changes.
        this.startTime = SystemClock.elapsedRealtime();
    }

    public AdCacheItem setPrice(String price) {
        this.price = price;

        try {
            // Rounds to the nearest whole value: "12.5" gives 13 and "12.4" gives 12. A null or
            // non-numeric string throws, which is caught and logged; priceValue then keeps its
            // previous value while price still holds the raw string.
            this.priceValue = Math.round(Double.parseDouble(price));
        } catch (Throwable e) {
            Logger.e(MediationConstants.logTag, "bidding response price is fail");
        }

        return this;
    }

    public AdCacheItem setBidAd(PAGMBaseAd ad) {
        this.bidAd = ad;
        return this;
    }

    public AdCacheItem setErrorModel(PAGErrorModel errorModel) {
        this.errorModel = errorModel;
        return this;
    }

    public AdCacheItem setAdModel(AdModel adModel) {
        this.adModel = adModel;
        return this;
    }

    public long getPriceValue() {
        return priceValue;
    }

    public String getPrice() {
        return price;
    }

    public PAGMBaseAd getBidAd() {
        return bidAd;
    }

    public long getStartTime() {
        return startTime;
    }

    public AdnSettings getSettings() {
        return settings;
    }

    public PAGErrorModel getErrorModel() {
        return errorModel;
    }

    public AdModel getAdModel() {
        return adModel;
    }

    public AdSlot getAdSlot() {
        return adSlot;
    }

    @Override
    public int compareTo(Object o) {
        // The cast throws ClassCastException if the other object is not an AdCacheItem.
        return compareBids((AdCacheItem) o);
    }

    // Higher price first; on equal price, bidding type 2 wins, then the lower sort order.
    public int compareBids(AdCacheItem item) {
        // The arguments are swapped to get descending order: if this is 100 and item is 80,
        // Long.compare(80, 100) returns -1, so this sorts first.
        int result = Long.compare(item.priceValue, this.priceValue);

        if (result == 0) {
            if (this.settings.getBiddingType() == 2 && item.settings.getBiddingType() != 2)
                return -1;
            if (item.settings.getBiddingType() == 2 && this.settings.getBiddingType() != 2)
                return 1;

            // Example at equal price with neither item of type 2: show sorts 1 and 3 give -1, so
            // the lower sort comes first.
            return Long.compare(this.settings.getShowSort(), item.settings.getShowSort());
        }
        return result;
    }
}
