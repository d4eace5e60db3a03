/*
 * Runs one ad-slot load by starting a waterfall load on a worker thread and a bidding load from
 * the calling thread, with both reporting through the shared loadCallback. That callback routes
 * each outcome to onBiddingResult or onWaterfallResult, which compare the -1/0/1 result flags and
 * prices and hand onCallback a RangeConfig naming the result type and the winning side. The
 * timeoutTask posted in load also ends in onCallback, with result type 3. The hasCallback flag
 * lets the InitCallback get at most one success or failure; a later success only triggers
 * notifyWin, which reports a price floor and sends bidding win or loss URLs at most once. load
 * must run first, since it sets the slot, listener and settings every other path reads.
 */
package com.bytedance.sdk.openadsdk.mediation.loader2;

import android.content.Context;

import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.core.settings.SettingsManager;
import com.bytedance.sdk.openadsdk.core.settings.SlotSettings;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.bidding2.BiddingClient;
import com.bytedance.sdk.openadsdk.mediation.cache.AdCacheManager;
import com.bytedance.sdk.openadsdk.mediation.callback.AdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.callback.InitCallback;
import com.bytedance.sdk.openadsdk.mediation.constant.MediationConstants;
import com.bytedance.sdk.openadsdk.mediation.constant.MediationErrors;
import com.bytedance.sdk.openadsdk.mediation.event.MediationEventReporter;
import com.bytedance.sdk.openadsdk.mediation.executor.MediationThreads;
import com.bytedance.sdk.openadsdk.mediation.loader.AbstractAdLoader;
import com.bytedance.sdk.openadsdk.mediation.bidding.BiddingLoader;
import com.bytedance.sdk.openadsdk.mediation.waterfall.WaterfallLoader;
import com.bytedance.sdk.openadsdk.mediation.model.AdCacheItem;
import com.bytedance.sdk.openadsdk.mediation.model.LoadCounter;
import com.bytedance.sdk.openadsdk.mediation.model.LoadOptions;
import com.bytedance.sdk.openadsdk.mediation.model.RangeConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 一个聚合实例管理一个AdLoader和对应的竞价加载器、瀑布流加载器
 */
public class MediationAdLoader<T extends PAGMAdConfiguration> {

    private AdSlot adSlot;
    /**
     * Receives the single final onSuccess or onFailure from onCallback.
     */
    private InitCallback loadListener;

    /**
     * Slot settings fetched in load: loadTimeout schedules timeoutTask, and adLoadType == 1 is
     * what lets a first successful callback send win notices.
     */
    private SlotSettings adConfig;
    private WaterfallLoader<T> waterfallLoader;
    private BiddingLoader<T> biddingLoader;

    /**
     * Shared by the bidding and waterfall loaders built in load.
     */
    private AbstractAdLoader<T> loader;

    /**
     * Both lists are handed to the loaders in load and read here by getAllAds and notifyWin; they
     * are synchronized wrappers because the waterfall load runs on an executor thread while other
     * work runs elsewhere.
     */
    protected List<AdCacheItem> waterfallAds = Collections.synchronizedList(new ArrayList<>());
    protected List<AdCacheItem> biddingAds = Collections.synchronizedList(new ArrayList<>());

    // 0接口出错，1接口至少有一个出品，-1还未出结果
    private volatile int biddingResult = -1, waterfallResult = -1;
    // 是否已经回调
    private final AtomicBoolean hasCallback = new AtomicBoolean(false);
    // 是否已经通知获胜
    private final AtomicBoolean winNotified = new AtomicBoolean(false);
    // 加载类型为2的回调是否已处理
    private final AtomicBoolean typeTwoCalled = new AtomicBoolean(false);

    public MediationAdLoader(AbstractAdLoader<T> loader) {
        this.loader = loader;
    }

    /**
     * Nothing here guards against a second call; each call reassigns the fields and posts another
     * timeout.
     */
    public void load(Context context, AdSlot adSlot, InitCallback listener) {
        this.adSlot = adSlot;

        Logger.log(
                MediationConstants.logTag,
                MediationConstants.stageAdLoader,
                adSlot.getCodeId(),
                "load ad start"
        );

        this.loadListener = listener;
        // Settings are looked up by the slot's code id; loadTimeout is used as the postDelayed
        // delay in milliseconds.
        this.adConfig = SettingsManager.getInstance().getSlotSettings(this.adSlot.getCodeId());

        // 加载超时
        MediationThreads.getHandler().postDelayed(
                timeoutTask,
                this.adConfig.loadTimeout
        );

        // Both loaders report through loadCallback, so every outcome reaches this class through
        // one place.
        biddingLoader = new BiddingLoader<>(loader, biddingAds);
        waterfallLoader = new WaterfallLoader<>(loader, waterfallAds, adConfig);

        // The waterfall runs on the executor while bidding starts on the caller's thread, so
        // results can arrive in either order; the -1/0/1 flags let each handler tell whether the
        // other side is still pending.
        MediationThreads.execute(new NamedRunnable("pgm_waterfallLoad") {
            @Override
            public void run() {
                waterfallLoader.startLoad(
                        context,
                        MediationAdLoader.this.adSlot,
                        adConfig,
                        loadCallback
                );
            }
        });

        biddingLoader.loadAd(
                context,
                adSlot,
                adConfig,
                loadCallback
        );
    }

    /**
     * 接收竞价广告回调
     */
    private void onBiddingResult(boolean success) {
        // RangeConfig is used as a result record: minValue is the result type (1 success, 2
        // failure, 3 timeout), maxValue is the winner passed to notifyWin (0 bidding, 1 waterfall)
        // and step is the error code given to MediationErrors. The flag is set before the checks
        // so a concurrent waterfall result sees bidding as arrived.
        if (success) {
            this.biddingResult = 1;
            // With the waterfall still pending, bidding wins early only if its first ad beats
            // waterfallLoader.getBestPrice(); e.g. a bid of 5.0 against 3.0 calls back now, while
            // 2.0 against 3.0 leaves the decision to onWaterfallResult or the timeout.
            if (waterfallResult == -1) {
                // 瀑布流还未出
                if (this.biddingAds.get(0).getPriceValue() >= waterfallLoader.getBestPrice()) {
                    // 竞价最高
                    Logger.log(
                            MediationConstants.logTag,
                            MediationConstants.stageAdLoader,
                            adSlot.getCodeId(),
                            "load success! bidding win"
                    );
                    onCallback(new RangeConfig().setMinValue(1).setMaxValue(0));
                } else {
                    // 竞价未最高，等待瀑布流回来
                    Logger.log(
                            MediationConstants.logTag,
                            MediationConstants.stageAdLoader,
                            adSlot.getCodeId(),
                            "bidding load success, wait waterfall load finish"
                    );
                }
            } else if (waterfallResult == 1) {
                // 瀑布流已经回来了
                if (this.biddingAds.get(0).getPriceValue() >= waterfallLoader.getMaxPrice()) {
                    // 竞价最高
                    Logger.log(
                            MediationConstants.logTag,
                            MediationConstants.stageAdLoader,
                            adSlot.getCodeId(),
                            "load success! bidding win"
                    );
                    // The comparison is >=, so ties go to bidding: a bid of 4.0 against a
                    // waterfall max of 4.0 yields winner 0.
                    onCallback(new RangeConfig().setMinValue(1).setMaxValue(0));
                } else {
                    // 瀑布流最高
                    Logger.log(
                            MediationConstants.logTag,
                            MediationConstants.stageAdLoader,
                            adSlot.getCodeId(),
                            "load success! waterfall win"
                    );
                    onCallback(new RangeConfig().setMinValue(1).setMaxValue(1));
                }
            } else if (waterfallResult == 0) {
                // 瀑布流加载失败，走竞价
                Logger.log(
                        MediationConstants.logTag,
                        MediationConstants.stageAdLoader,
                        adSlot.getCodeId(),
                        "waterfall load fail, bidding load success! bidding win"
                );
                onCallback(new RangeConfig().setMinValue(1).setMaxValue(0));
            }
        } else {
            // Bidding failed; the outcome now depends only on the waterfall flag.
            this.biddingResult = 0;
            if (waterfallResult == 0) {
                // 两网都失败了
                Logger.log(
                        MediationConstants.logTag,
                        MediationConstants.stageAdLoader,
                        adSlot.getCodeId(),
                        "load fail! waterfall and bidding both fail"
                );
                // Result type 2 with step 71002 is turned into the reported error by
                // MediationErrors.getErrorModel in onCallback.
                onCallback(new RangeConfig().setMinValue(2).setStep(71002));
            } else if (waterfallResult == 1) {
                // 瀑布流胜利
                Logger.log(
                        MediationConstants.logTag,
                        MediationConstants.stageAdLoader,
                        adSlot.getCodeId(),
                        "bidding load fail, waterfall load success! waterfall win"
                );
                onCallback(new RangeConfig().setMinValue(1).setMaxValue(1));
            } else {
                // Waterfall still pending: nothing is delivered yet, so the later waterfall result
                // or the timeout decides.
                Logger.log(
                        MediationConstants.logTag,
                        MediationConstants.stageAdLoader,
                        adSlot.getCodeId(),
                        "bidding load fail, wait waterfall load finish"
                );
            }
        }
    }

    /**
     * 接收瀑布流广告回调
     */
    private void onWaterfallResult(boolean success) {
        // Mirrors onBiddingResult, with the waterfall flag set first so a concurrent bidding
        // result sees it.
        if (success) {
            this.waterfallResult = 1;
            if (this.biddingResult == 1) {
                // The list is checked before reading its first ad; an empty bidding list counts as
                // a waterfall win even though bidding reported success.
                if (biddingAds.size() != 0) {
                    // 竞价已经回来了
                    if (biddingAds.get(0).getPriceValue() >= waterfallLoader.getMaxPrice()) {
                        // 竞价最高
                        Logger.log(
                                MediationConstants.logTag,
                                MediationConstants.stageAdLoader,
                                adSlot.getCodeId(),
                                "load success! bidding win"
                        );
                        onCallback(new RangeConfig().setMinValue(1).setMaxValue(0));
                    } else {
                        // 瀑布流最高
                        Logger.log(
                                MediationConstants.logTag,
                                MediationConstants.stageAdLoader,
                                adSlot.getCodeId(),
                                "load success! waterfall win"
                        );
                        onCallback(new RangeConfig().setMinValue(1).setMaxValue(1));
                    }
                } else {
                    // 瀑布流最高
                    Logger.log(
                            MediationConstants.logTag,
                            MediationConstants.stageAdLoader,
                            adSlot.getCodeId(),
                            "load success! waterfall win"
                    );
                    onCallback(new RangeConfig().setMinValue(1).setMaxValue(1));
                }
            } else if (this.biddingResult == 0) {
                // 竞价加载失败，走瀑布流
                Logger.log(
                        MediationConstants.logTag,
                        MediationConstants.stageAdLoader,
                        adSlot.getCodeId(),
                        "bidding load fail, waterfall load success! waterfall win"
                );
                onCallback(new RangeConfig().setMinValue(1).setMaxValue(1));
            } else {
                // 等待竞价加载结果
                Logger.log(
                        MediationConstants.logTag,
                        MediationConstants.stageAdLoader,
                        adSlot.getCodeId(),
                        "waterfall load success, wait bidding load finish"
                );
            }
        } else {
            // Waterfall failed; the outcome now depends only on the bidding flag.
            this.waterfallResult = 0;
            if (biddingResult == 1) {
                // 竞价胜利
                Logger.log(
                        MediationConstants.logTag,
                        MediationConstants.stageAdLoader,
                        adSlot.getCodeId(),
                        "waterfall load fail, bidding load success! bidding win"
                );
                onCallback(new RangeConfig().setMinValue(1).setMaxValue(0));
            } else if (biddingResult == 0) {
                // 两网都失败了
                Logger.log(
                        MediationConstants.logTag,
                        MediationConstants.stageAdLoader,
                        adSlot.getCodeId(),
                        "load fail! waterfall and bidding both fail"
                );

                onCallback(
                        new RangeConfig()
                        .setMinValue(2)
                        .setStep(71002)
                );
            } else {
                // Bidding still pending: its result or the timeout will produce the callback.
                Logger.log(
                        MediationConstants.logTag,
                        MediationConstants.stageAdLoader,
                        adSlot.getCodeId(),
                        "waterfall load fail, wait bidding load finish"
                );
            }
        }
    }

    /**
     * Removing the timeout on every call keeps timeoutTask from firing after a result. getAndSet
     * lets only the first caller deliver to the listener, even when both handlers race. A later
     * type-1 call can still send win notices, but only with byClient true when its mode is 1, and
     * notifyWin itself runs at most once.
     */
    public void onCallback(RangeConfig config) {
        // 每次回调核对是否有其他回调了，有的话复位
        MediationThreads.getHandler().removeCallbacks(timeoutTask);

        if (hasCallback.getAndSet(true)) {
            // 如果已经回调过结果了，再次发起回调则通知竞胜
            if (config.getMinValue() == 1) {
                // Passing null makes notifyWin rebuild the ad list and drop expired ads, since
                // time has passed since the first callback.
                this.notifyWin(config.getMode() == 1, config.getMaxValue(), null);
            }

            Logger.log(
                    MediationConstants.logTag,
                    MediationConstants.stageAdLoader,
                    adSlot.getCodeId(),
                    "has been called back"
            );
            return;
        }

        int resultType = config.getMinValue();
        // Timeout path: both loaders are cancelled, then whatever ads were gathered decide the
        // outcome. Having any ad counts as success; having none fails with the config's step
        // (71001 from timeoutTask).
        if (resultType == 3) {
            destroyLoaders(); // 超时接口销毁

            // 超时了，直接展示有的
            if (this.waterfallAds.size() == 0 && this.biddingAds.size() == 0) {
                // 没有广告 直接失败吧
                Logger.log(
                        MediationConstants.logTag,
                        MediationConstants.stageAdLoader,
                        adSlot.getCodeId(),
                        "load time out, but no ad, call back fail"
                );

                PAGErrorModel error = MediationErrors.getErrorModel(config.getStep());

                MediationEventReporter.reportSlotError(
                        this.adSlot,
                        error
                );

                loadListener.onFailure(error);
            } else {
                Logger.log(
                        MediationConstants.logTag,
                        MediationConstants.stageAdLoader,
                        adSlot.getCodeId(),
                        "load time out, now have ad, call back success"
                );

                List<AdCacheItem> cacheItems = getAllAds();
                // isWaiting() tells the report whether one side had not answered when the result
                // was delivered.
                MediationEventReporter.reportWaterfallLoad(cacheItems, isWaiting(), adConfig.adLoadType);
                loadListener.onSuccess();
            }
        } else if (resultType == 1) {
            Logger.log(
                    MediationConstants.logTag,
                    MediationConstants.stageAdLoader,
                    adSlot.getCodeId(),
                    "call back success"
            );

            List<AdCacheItem> cacheItems = getAllAds();
            // Win notices go out only when adLoadType is 1. The sorted list is passed in, so
            // notifyWin skips its own rebuild and expiry filter.
            this.notifyWin((adConfig.adLoadType == 1), config.getMaxValue(), cacheItems);
            MediationEventReporter.reportWaterfallLoad(cacheItems, isWaiting(), adConfig.adLoadType);
            loadListener.onSuccess();
        } else if (resultType == 2) {
            // 接口出错
            Logger.log(
                    MediationConstants.logTag,
                    MediationConstants.stageAdLoader,
                    adSlot.getCodeId(),
                    "call back fail"
            );

            PAGErrorModel error = MediationErrors.getErrorModel(config.getStep());

            // 上报
            MediationEventReporter.reportSlotError(
                    this.adSlot,
                    error
            );

            loadListener.onFailure(error);
        }
    }


    /**
     * Returns a new list of bidding ads followed by waterfall ads, sorted by AdCacheItem's natural
     * order. notifyWin treats index 0 as the top ad, and it may remove entries without touching
     * the shared lists.
     */
    public List<AdCacheItem> getAllAds() {
        List<AdCacheItem> allAds = new ArrayList<>();
        if (biddingAds.size() != 0) {
            allAds.addAll(biddingAds);
        }
        if (waterfallAds.size() != 0) {
            allAds.addAll(waterfallAds);
        }
        Collections.sort(allAds);

        return allAds;
    }

    public boolean isWaiting() {
        // True while either side has not reported a success or a failure.
        return this.waterfallResult == -1 || this.biddingResult == -1;
    }

    // 加载超时回调
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Runs loadTimeout ms after load unless onCallback removed it first. Result type 3
            // routes to the timeout branch, and step 71001 selects the error used when no ad is
            // present.
            onCallback(
                    new RangeConfig()
                    .setMinValue(3)
                    .setMaxValue(2)
                    .setStep(71001)
            );
        }
    };

    /**
     * Only acts when byClient is true, and winNotified makes the body run at most once per loader.
     * It reports a price floor for the top ad, then sends win or loss URLs for the first bidding
     * ad according to type.
     */
    public void notifyWin(boolean byClient, int type, List<AdCacheItem> ads) {
        if (!byClient) {
            return;
        }

        // 只通知一次
        if (winNotified.getAndSet(true)) {
            return;
        }

        // A null list means a late call; the list is rebuilt and expired ads are removed in place.
        if (ads == null) {
            ads = getAllAds();

            // 过滤过期广告
            for (int i = 0; i < ads.size(); i++) {
                AdCacheItem item = ads.get(i);
                if (AdCacheManager.getInstance().isExpired(item)) {
                    ads.remove(item);
                    // Stepping back after a removal keeps the next ad, which shifted into index i,
                    // from being skipped.
                    i--;
                }
            }
        }

        // With two or more ads, the second ad's price is reported as the floor for the first (kind
        // 1).
        if (ads.size() >= 2) {
            MediationEventReporter.reportMinPrice(
                    ads.get(0),
                    ads.get(1).getPrice(),
                    1
            );
        } else if (ads.size() == 1) {
            // With one ad, the floor is the cpm of the first waterfall load item in state 1 or 0
            // that is priced below the ad. If none matches by the last item, "0.01" is used. For
            // example, an ad at "3.0" with items at "5.0" (state 0) and "2.0" (state 1) reports
            // "2.0". No floor is reported when there are no load items.
            AdCacheItem item = ads.get(0);

            List<LoadCounter> list = waterfallLoader.getLoadItems();
            if (list != null) {
                for (int j = 0; j < list.size(); j++) {
                    LoadCounter counter = list.get(j);

                    int state = counter.getState();
                    // Both prices are parsed as floats, so a non-numeric cpm or price string
                    // throws NumberFormatException here.
                    if (
                            (state == 1 || state == 0)
                            && Float.parseFloat(counter.getConfig().getCpm())
                                < Float.parseFloat(item.getPrice())
                    ) {
                        MediationEventReporter.reportMinPrice(
                                item,
                                counter.getConfig().getCpm(),
                                2
                        );
                        break;
                    }

                    if (j == list.size() - 1) {
                        MediationEventReporter.reportMinPrice(
                                item,
                                "0.01",
                                2
                        );
                    }
                }
            }
        }

        // Only the first bidding ad gets a notice. Type 0 sends its win URLs and type 1 its loss
        // URLs, each only when the list is non-empty.
        if (biddingAds.size() != 0) {
            AdCacheItem item = biddingAds.get(0);
            // 竞价要上报
            if (type == 0) {
                // 竞价获胜
                List<String> win_url = item.getAdModel().getWinUrls();

                if (win_url != null && !win_url.isEmpty()) {
                    BiddingClient
                            .getInstance()
                            .sendBidRequests(win_url);

                    MediationEventReporter.reportWinNotice(item);
                }
            } else if (type == 1) {
                // 竞价失败
                List<String> fail_url = item.getAdModel().getLossUrls();
                if (fail_url != null && !fail_url.isEmpty()) {
                    BiddingClient
                            .getInstance()
                            .sendBidRequests(fail_url);

                    MediationEventReporter.reportLossNotice(item);
                }
            } else {
                // 关联获胜
                AdCacheItem winner = ads.isEmpty() ? null : ads.get(0);

                // Any other type lets the top sorted ad decide: bidding type 2 sends the win URLs,
                // anything else the loss URLs. Here only a null URL list is skipped, not an empty
                // one.
                if (winner != null) {
                    if (winner.getSettings().getBiddingType() == 2) {
                        // 竞价获胜
                        List<String> win_url = item.getAdModel().getWinUrls();
                        if (win_url != null) {
                            BiddingClient
                                    .getInstance()
                                    .sendBidRequests(win_url);

                            MediationEventReporter.reportWinNotice(item);
                        }
                    } else {
                        // 竞价失败
                        List<String> fail_url = item.getAdModel().getLossUrls();
                        if (fail_url != null) {
                            BiddingClient
                                    .getInstance()
                                    .sendBidRequests(fail_url);

                            MediationEventReporter.reportLossNotice(item);
                        }
                    }
                }
            }
        }
    }

    // 聚合回调
    private final AdLoadCallback<LoadOptions> loadCallback = new AdLoadCallback<LoadOptions>() {
        // Both loaders call this; options.isEnabled() marks a bidding result and false a waterfall
        // one.
        @Override
        public void onSuccess(LoadOptions options) {
            handleSuccess(options);
        }

        @Override
        public void onFailure(LoadOptions options) {
            handleFailure(options);
        }

        public void handleSuccess(LoadOptions options) {
            // A success with retry count 2 is handled specially only once, through typeTwoCalled,
            // and delivers a type-1 result directly without the price comparison. Later successes
            // fall through to the normal routing below.
            if (options.getRetryCount() == 2 && !typeTwoCalled.get()) {
                typeTwoCalled.set(true);

                Logger.log(
                        MediationConstants.logTag,
                        MediationConstants.stageAdLoader,
                        "ad load type is 2, load call back isSuccess"
                );

                // Marks bidding as arrived, so isWaiting and later handlers see it.
                if (options.isEnabled()) {
                    biddingResult = 1;
                }

                // The mode is set to 2. If another result was already delivered, the mode == 1
                // test in onCallback is false and no win notice is sent from this call.
                onCallback(
                        new RangeConfig()
                        .setMinValue(1)
                        .setMaxValue(options.isEnabled() ? 0 : 1)
                        .setMode(options.getRetryCount())
                );
                return;
            }

            if (options.isEnabled()) {
                // 出品为竞价广告
                Logger.log(
                        MediationConstants.logTag,
                        MediationConstants.stageAdLoader,
                        "CommonLoadAdCallback is bidding",
                        ",isSuccess: true"
                );

                // The value from options.getTimeout() is given to the waterfall loader as the
                // bidding price before onBiddingResult compares prices.
                waterfallLoader.setBiddingPrice(options.getTimeout());
                onBiddingResult(true);
            } else {
                // 出品为瀑布流广告
                Logger.log(
                        MediationConstants.logTag,
                        MediationConstants.stageAdLoader,
                        "CommonLoadAdCallback is waterfall",
                        ",isSuccess: true"
                );

                onWaterfallResult(true);
            }
        }

        public void handleFailure(LoadOptions options) {
            // Failures are routed by the same bidding-or-waterfall flag as successes.
            if (options.isEnabled()) {
                // 竞价广告失败
                Logger.log(
                        MediationConstants.logTag,
                        MediationConstants.stageAdLoader,
                        "CommonLoadAdCallback is bidding",
                        ",isSuccess: false"
                );

                onBiddingResult(false);
            } else {
                // 瀑布流广告失败
                Logger.log(
                        MediationConstants.logTag,
                        MediationConstants.stageAdLoader,
                        "CommonLoadAdCallback is waterfall",
                        ",isSuccess: false"
                );

                onWaterfallResult(false);
            }
        }
    };

    /**
     * Called only from the timeout branch of onCallback, so no loader keeps running once the
     * result has been delivered.
     */
    private void destroyLoaders() {
        biddingLoader.cancel();
        waterfallLoader.cancel();
    }
}
