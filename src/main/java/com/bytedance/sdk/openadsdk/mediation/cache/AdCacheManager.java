package com.bytedance.sdk.openadsdk.mediation.cache;

import android.os.SystemClock;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.mediation.common.MediationConstants;
import com.bytedance.sdk.openadsdk.mediation.model.AdCacheItem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide cache of loaded mediation ads, keyed by codeId + adnName + adnSlotId concatenated
 * with no separator.
 */
public class AdCacheManager {

    private static volatile AdCacheManager instance;

    /**
     * Double-checked locking; the volatile field makes the instance fully built before other
     * threads can see it.
     */
    public static AdCacheManager getInstance() {
        if (instance == null) {
            synchronized (AdCacheManager.class) {
                if (instance == null) {
                    instance = new AdCacheManager();
                }
            }
        }
        return instance;
    }

    private final Map<String, AdCacheItem> adCache = new ConcurrentHashMap<>();

    public void cacheAd(AdCacheItem item) {
        StringBuilder keyBuilder = new StringBuilder(item.getAdSlot().getCodeId())
                .append(item.getAdnInfo().getAdnName()).append(item.getAdnInfo().getAdnSlotId());
        Logger.log(MediationConstants.TAG,
                MediationConstants.CACHE_TAG,
                "codeId:",
                item.getAdSlot().getCodeId(),
                "adnName[",
                item.getAdnInfo().getAdnName(),
                "], adnSlotId:",
                item.getAdnInfo().getAdnSlotId(),
                " cacheAd");
        // A later item with the same key replaces the earlier one.
        adCache.put(String.valueOf(keyBuilder), item);
    }

    /**
     * Returns null when nothing is cached under the key or the cached item has expired.
     */
    public AdCacheItem getAd(String codeId, String adnName, String adnSlotId) {
        StringBuilder keyB = new StringBuilder(codeId).append(adnName).append(adnSlotId);
        AdCacheItem adCacheItem = adCache.get(String.valueOf(keyB));
        if (adCacheItem == null) {
            return null;
        }
        return isExpired(adCacheItem) ? null : adCacheItem;
    }

    /**
     * The ad's own availability flag, when non-null, wins over the time-based check.
     */
    public boolean isExpired(AdCacheItem adCacheItem) {
        boolean isExpired;
        Boolean isAdAvailable = adCacheItem.getAd().isAdAvailable();
        if (isAdAvailable == null) {
            // Example: loadTime 1000 plus expireTime 3000 gives validTime 4000; at elapsedRealtime
            // 4001 the item is expired.
            long validTime = adCacheItem.getLoadTime() + adCacheItem.getAdnInfo().getExpireTime();
            isExpired = SystemClock.elapsedRealtime() > validTime;
            // Expired items that still have a listener stay in the cache; only listener-less ones
            // are dropped here.
            if (isExpired && adCacheItem.getListener() == null) {
                adCache.remove(adCacheItem.getAdSlot().getCodeId() + adCacheItem.getAdnInfo().getAdnName() + adCacheItem.getAdnInfo()
                        .getAdnSlotId());
            }
        } else {
            isExpired = !isAdAvailable;
        }
        Logger.log(MediationConstants.TAG,
                MediationConstants.CACHE_TAG,
                adCacheItem.getAdSlot().getCodeId(),
                ", adnName[",
                adCacheItem.getAdnInfo().getAdnName(),
                "], adnSlotId: ",
                adCacheItem.getAdnInfo().getAdnSlotId(),
                ",isExpired: ",
                isExpired);
        return isExpired;
    }

    public void removeAd(AdCacheItem adCacheItem) {
        adCache.remove(adCacheItem.getAdSlot().getCodeId() + adCacheItem.getAdnInfo().getAdnName() + adCacheItem.getAdnInfo().getAdnSlotId());
    }

}
