/*
 * Keeps ad items in one process-wide cache keyed by the string code id + adn name + adn slot id.
 * cacheAd stores an item under that key, and getAd looks it up with the same three parts,
 * returning null when the item is missing or expired. isExpired uses the bid ad's own availability
 * flag when it has one and otherwise compares elapsed time against the configured expiry, dropping
 * time-expired items. Removal is conditional on the key still mapping to the same item, so a newer
 * item cached under that key stays.
 */
package com.bytedance.sdk.openadsdk.mediation.cache;

import android.os.SystemClock;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.mediation.constant.MediationConstants;
import com.bytedance.sdk.openadsdk.mediation.model.AdCacheItem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdCacheManager {

    /**
     * volatile makes other threads see a fully built instance once the reference is published by
     * double-checked locking.
     */
    private static volatile AdCacheManager instance;

    public static AdCacheManager getInstance() {
        // The outer check skips locking after creation; the inner check under the lock stops two
        // racing threads from each building an instance.
        if (instance == null) {
            synchronized (AdCacheManager.class) {
                if (instance == null) {
                    instance = new AdCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * A concurrent map lets callers on different threads cache, read and remove without external
     * locking.
     */
    private final Map<String, AdCacheItem> adCache = new ConcurrentHashMap<>();

    public void cacheAd(AdCacheItem item) {
        // This key layout must match the one built in getAd, isExpired and removeAd, or lookups
        // and removals miss the entry.
        StringBuilder keyBuilder = new StringBuilder(item.getAdSlot().getCodeId())
                .append(item.getSettings().getAdnName()).append(item.getSettings().getAdnSlotId());
        Logger.log(MediationConstants.logTag,
                MediationConstants.stageCache,
                "codeId:",
                item.getAdSlot().getCodeId(),
                "adnName[",
                item.getSettings().getAdnName(),
                "], adnSlotId:",
                item.getSettings().getAdnSlotId(),
                " cacheAd");
        // An item cached under an existing key replaces the earlier one.
        adCache.put(String.valueOf(keyBuilder), item);
    }

    public AdCacheItem getAd(String codeId, String adnName, String adnSlotId) {
        StringBuilder keyB = new StringBuilder(codeId).append(adnName).append(adnSlotId);
        AdCacheItem adCacheItem = adCache.get(String.valueOf(keyB));
        if (adCacheItem == null) {
            return null;
        }
        // An expired item is reported as absent; on the time-based path isExpired has already
        // removed it from the map.
        return isExpired(adCacheItem) ? null : adCacheItem;
    }

    public boolean isExpired(AdCacheItem adCacheItem) {
        boolean isExpired;
        Boolean isAdAvailable = adCacheItem.getBidAd().isAdAvailable();
        // A null flag means the ad gives no availability signal of its own, so expiry falls back
        // to time since startTime.
        if (isAdAvailable == null) {
            // Example: startTime 1000 plus expireTime 3000 gives validTime 4000; at elapsedRealtime
            // 4001 the item is expired.
            long validTime = adCacheItem.getStartTime() + adCacheItem.getSettings().getExpireTime();
            isExpired = SystemClock.elapsedRealtime() > validTime;
            if (isExpired) {
                // The two-argument remove deletes only if the key still maps to this exact item,
                // so an item cached later under the same key survives.
                adCache.remove(adCacheItem.getAdSlot().getCodeId() + adCacheItem.getSettings().getAdnName() + adCacheItem.getSettings()
                        .getAdnSlotId(), adCacheItem);
            }
        } else {
            // A non-null flag decides on its own: false means expired, and on this path the entry
            // is left in the map.
            isExpired = !isAdAvailable;
        }
        Logger.log(MediationConstants.logTag,
                MediationConstants.stageCache,
                adCacheItem.getAdSlot().getCodeId(),
                ", adnName[",
                adCacheItem.getSettings().getAdnName(),
                "], adnSlotId: ",
                adCacheItem.getSettings().getAdnSlotId(),
                ",isExpired: ",
                isExpired);
        return isExpired;
    }

    /**
     * Like the expiry path, this removes only when the key still maps to this same item.
     */
    public void removeAd(AdCacheItem adCacheItem) {
        adCache.remove(adCacheItem.getAdSlot().getCodeId() + adCacheItem.getSettings().getAdnName() + adCacheItem.getSettings().getAdnSlotId(), adCacheItem);
    }

}
