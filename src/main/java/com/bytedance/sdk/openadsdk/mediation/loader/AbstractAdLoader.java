/*
 * Base class for the per-format ad loaders; each subclass builds an adapter configuration and
 * routes the adapter's outcome through notifyResult. notifyResult picks the thread for the
 * callback and hands off to deliverResult. deliverResult uses the per-instance adnWinReported flag
 * so that only the first success goes to MediationEventReporter.reportAdnWin. The static helpers
 * turn the slot's network extras and the settings' JSON into Bundles for those configurations.
 */
package com.bytedance.sdk.openadsdk.mediation.loader;

import android.os.Bundle;
import android.os.Looper;

import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;
import com.bytedance.sdk.openadsdk.mediation.callback.AdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.event.MediationEventReporter;
import com.bytedance.sdk.openadsdk.mediation.executor.MediationThreads;
import com.bytedance.sdk.openadsdk.mediation.model.AdCacheItem;
import com.bytedance.sdk.openadsdk.mediation.model.MediationRequest;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 广告加载器抽象类，各广告类型加载器继承自此，封装各ADNAdapter使用的配置数据，并触发ADNAdapter加载广告。
 *
 * @param <T> ADNAdapter使用的配置类型 extends PAGMAdConfiguration
 */
public abstract class AbstractAdLoader<T extends PAGMAdConfiguration> {

    /**
     * Set by the first successful result on this loader instance and never cleared here, so later
     * successes skip the one-time hand-off to MediationEventReporter.reportAdnWin.
     */
    protected AtomicBoolean adnWinReported = new AtomicBoolean(false);

    /**
     * 加载广告
     *
     * @param pagmRequest 加载请求
     * @param callback    加载结果回调
     */
    public abstract void loadAd(MediationRequest pagmRequest,
            AdLoadCallback<AdCacheItem> callback);

    /**
     * On the main looper, delivery is queued on MediationThreads, so the callback runs on a worker
     * thread. On any other thread it runs inline. Either way, deliverResult is the only path by
     * which results reach the callback.
     */
    public void notifyResult(AdLoadCallback<AdCacheItem> callback, boolean success,
            AdCacheItem adCacheItem) {
        // 在主线程时交由任务执行器处理回调
        if (Looper.myLooper() == Looper.getMainLooper()){
            MediationThreads.execute(new NamedRunnable("pagm_adnCallback") {
                @Override
                public void run() {
                    AbstractAdLoader.this.deliverResult(callback, success, adCacheItem);
                }
            });
        }else {
            // Off the main thread delivery is synchronous, so the callback has already run when
            // notifyResult returns.
            deliverResult(callback, success, adCacheItem);
        }
    }
    private void deliverResult(AdLoadCallback<AdCacheItem> callback, boolean success,
            AdCacheItem adCacheItem){
        // 仅在首次成功时调用
        if (success && !adnWinReported.getAndSet(true)) {
            // Because getAndSet flips the flag atomically, only one of two successes racing on
            // different threads gets past the check.
            MediationEventReporter.reportAdnWin(adCacheItem);
        }

        if (success) {
            // The callback is invoked on every result, including repeated successes; only the reportAdnWin
            // hand-off is limited to the first one.
            callback.onSuccess(adCacheItem);
        } else {
            callback.onFailure(adCacheItem);
        }
    }

    /**
     * Looks up a nested bundle keyed by the adapter's fully qualified class name. It never returns
     * null: a slot without extras, or without an entry for this adapter, yields a new empty
     * Bundle.
     */
    public static Bundle getNetworkExtras(PAGMAdapter adapter, AdSlot adSlot) {
        Bundle networkExtras = adSlot.getNetworkExtrasBundle();
        if (networkExtras == null) {
            return new Bundle();
        }
        Bundle bundle = networkExtras.getBundle(adapter.getClass().getName());
        if (bundle != null) {
            return bundle;
        }
        return new Bundle();
    }

    /**
     * Has three outcomes: null input gives an empty Bundle, malformed JSON or any other throwable
     * gives null, and otherwise each top-level key is stored as a string. On Android, getString
     * coerces values, so {"a":1} becomes key "a" with value "1".
     */
    public static Bundle parseJsonToBundle(String jsonStr) {
        try {
            Bundle bundle = new Bundle();
            if (jsonStr == null) {
                return bundle;
            }
            JSONObject jsonObject = new JSONObject(jsonStr);
            Bundle bundleLocal = new Bundle();
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String val = jsonObject.getString(key);
                bundleLocal.putString(key, val);
            }
            return bundleLocal;
        } catch (Throwable tr) {
            // 解析失败时返回null
        }
        return null;
    }
}
