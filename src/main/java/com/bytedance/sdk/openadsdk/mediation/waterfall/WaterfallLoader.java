/*
 * Loads an ad slot's network configs in priority order, with a limited number running at once.
 * startLoad builds one LoadCounter per config and launches up to parallelCount loads. loadAt
 * serves each from the ad cache or from the adapter under a per-item timeout. onLoadResult records
 * each item's outcome once, and after a failure with nothing loaded it starts the next config.
 * selectWinner walks the items by priority to decide success, waiting, or failure against the
 * bidding price; filled ads are appended to the caller's cachedAds list while maxPrice and
 * bestPrice track prices.
 */
package com.bytedance.sdk.openadsdk.mediation.waterfall;

import android.content.Context;

import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.core.settings.AdnSettings;
import com.bytedance.sdk.openadsdk.core.settings.SlotSettings;
import com.bytedance.sdk.openadsdk.mediation.loader.AbstractAdLoader;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.cache.AdCacheManager;
import com.bytedance.sdk.openadsdk.mediation.callback.AdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.event.MediationEventReporter;
import com.bytedance.sdk.openadsdk.mediation.init.MediationInitializer;
import com.bytedance.sdk.openadsdk.mediation.model.AdCacheItem;
import com.bytedance.sdk.openadsdk.mediation.model.MediationRequest;
import com.bytedance.sdk.openadsdk.mediation.model.LoadCounter;
import com.bytedance.sdk.openadsdk.mediation.model.LoadOptions;
import com.bytedance.sdk.openadsdk.mediation.constant.MediationConstants;
import com.bytedance.sdk.openadsdk.mediation.executor.MediationThreads;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class WaterfallLoader<T extends PAGMAdConfiguration> {

  /**
   * Checked before a load starts and in the adapter callbacks; it never stops a request already
   * sent.
   */
  private boolean canceled = false;
  private Context context;
  private AdSlot adSlot;
  /**
   * With the default of -1, the price check in selectWinner fails the waterfall only for a
   * negative cpm, since bestPrice falls to 0 when every item is done.
   */
  private long biddingPrice = -1;
  /**
   * Starts at 1 and is replaced by the slot's adLoadType in startLoad; the value 2 makes the first
   * fill report success early.
   */
  private int loadMode;
  /**
   * Seeded from the first config's cpm, then set by selectWinner to the cpm of the top item still
   * loading or won, or to 0 when every item is done.
   */
  private long bestPrice;
  private AtomicLong maxPrice = new AtomicLong(0);
  /**
   * Once any item has loaded, failures stop launching further configs.
   */
  private AtomicBoolean hasSuccess = new AtomicBoolean(false);
  /**
   * Set when the overall success or failure has been sent, after which onLoadResult ignores every
   * result.
   */
  private AtomicBoolean finished = new AtomicBoolean(false);
  /**
   * Makes the early success in load mode 2 fire for at most one item across all threads.
   */
  private AtomicBoolean priceReported = new AtomicBoolean(false);
  /**
   * Shared by startLoad and onLoadResult, so each config index is launched at most once.
   */
  private AtomicInteger nextIndex = new AtomicInteger(0);
  /**
   * Counts failures, timeouts and networks that are not ready; overall failure needs it to equal
   * configCount.
   */
  private AtomicInteger failCount = new AtomicInteger(0);
  private AbstractAdLoader<T> adLoader;
  private AdLoadCallback<LoadOptions> loadCallback;
  /**
   * Holds one LoadCounter per config at the same index, so indices from nextIndex address both
   * lists.
   */
  private List<LoadCounter> loadItems;
  private int configCount;
  /**
   * Owned by the caller; every ad filled for this waterfall is appended here.
   */
  private final List<AdCacheItem> cachedAds;

  public WaterfallLoader(AbstractAdLoader<T> adLoader,
      List<AdCacheItem> cachedAds, SlotSettings loadSetting) {
    loadMode = 1;
    this.adLoader = adLoader;
    this.cachedAds = cachedAds;
    List<AdnSettings> tempConfigs = loadSetting.adnConfigs;
    if (tempConfigs != null && tempConfigs.size() != 0) {
      // The first config's cpm must parse as a double; for example "12.6" gives a bestPrice of 13.
      bestPrice =
          Math.round(Double.parseDouble(
              tempConfigs.get(0).getCpm()));
    }
  }

  public void startLoad(final Context context, final AdSlot adSlot, SlotSettings loadSettings,
      AdLoadCallback<LoadOptions> loadCallback) {
    Logger.log(MediationConstants.logTag,
        MediationConstants.stageWaterfallAdLoader, adSlot.getCodeId(), "start waterfall load ad");
    this.context = context;
    this.adSlot = adSlot;
    this.loadCallback = loadCallback;
    loadMode = loadSettings.adLoadType;
    List<AdnSettings> configs = loadSettings.adnConfigs;
    if (configs == null || configs.size() == 0) {
      Logger.log(MediationConstants.logTag,
          MediationConstants.stageWaterfallAdLoader, this.adSlot.getCodeId(), "rit config list is empty");
      // With no configs the failure is reported at once and nothing is scheduled.
      this.loadCallback.onFailure(new LoadOptions());
      return;
    }
    configCount =  configs.size();
    loadItems = new ArrayList<>(configCount);
    for (int index = 0; index < configCount; index++) {
      loadItems.add(new LoadCounter(index, configs.get(index)));
    }
    // Launches at most parallelCount loads. With 5 configs and a parallelCount of 2, items 0 and 1
    // start and nextIndex is left at 2 for onLoadResult to continue from.
    for (int index = 0; index < loadSettings.parallelCount; index++) {
      // Each iteration takes its own index, so every runnable loads a different config.
      int loadIndex = nextIndex.getAndIncrement();
      if (loadIndex >= configCount) {
        break;
      }
      MediationThreads.execute(new NamedRunnable("pgm_waterfallLoad") {
        @Override
        public void run() {
          loadAt(loadIndex);
        }
      });
    }
  }

  private void loadAt(final Integer index) {
    if (canceled) {
      return;
    }
    final AdnSettings config = loadItems.get(index).getConfig();
    boolean adnExists = MediationInitializer.getInstance().isAdnReady(config.getAdnName());
    // A network that is not ready counts as a failure at once, with no timeout posted.
    if (!adnExists) {
      Logger.log(MediationConstants.logTag,
          MediationConstants.stageWaterfallAdLoader, "adnName[", config.getAdnName(),
          "], ", adSlot.getCodeId(), ", waterfall adnCanExecute = false, break");
      onLoadResult(false, index);
      return;
    }

    final Runnable loadTimeoutRunnable = new Runnable() {
      @Override
      public void run() {
        // State 4 is set before onLoadResult so that it is kept instead of 3 and a late adapter
        // callback can tell the item has already timed out.
        loadItems.get(index).setState(4);
        Logger.log(MediationConstants.logTag,
            MediationConstants.stageWaterfallAdLoader, adSlot.getCodeId(),
            "adnName[", config.getAdnName(), "], adSlotId:", config.getAdnSlotId(),
            "load timeout!");
        onLoadResult(false, index);
      }
    };

    // Posted before the request, so every later path must remove it once a result arrives.
    MediationThreads.getHandler().postDelayed(loadTimeoutRunnable,
        config.getTimeout());
    Logger.log(MediationConstants.logTag,
        MediationConstants.stageWaterfallAdLoader, adSlot.getCodeId(),
        "adnName[", config.getAdnName(), "], adnSlotId: ", config.getAdnSlotId(),
        ",show_s:", config.getCpm(), ",start load ad");
    // Marking the item as loading makes selectWinner stop at it and wait.
    loadItems.get(index).setState(1);
    MediationEventReporter.reportLoadStart(adSlot, config);
    if (canceled) {
      // The load is dropped, so the timeout is removed to keep it from firing later.
      MediationThreads.getHandler().removeCallbacks(loadTimeoutRunnable);
      return;
    }
    AdCacheItem cachedItem = AdCacheManager.getInstance()
        .getAd(adSlot.getCodeId(), config.getAdnName(),
            config.getAdnSlotId());
    // A cached ad for this network slot is used at once without a request.
    if (cachedItem != null) {
      // cache exists
      MediationThreads.getHandler().removeCallbacks(loadTimeoutRunnable);
      cachedAds.add(cachedItem);
      maxPrice.accumulateAndGet(cachedItem.getPriceValue(), Math::max);
      MediationEventReporter.reportFill(cachedItem,
          MediationConstants.modeFirst);
      Logger.log(MediationConstants.logTag,
          MediationConstants.stageWaterfallAdLoader, adSlot.getCodeId(),
          "adnName[", config.getAdnName(), "], adnSlotId: ", config.getAdnSlotId(),
          " , cached ads exist and have not expired, "
              + "load success");
      // In mode 2 the first fill from any item reports success right away, ahead of the
      // priority-ordered choice; the done check skips items already settled.
      if (!loadItems.get(index).isDone()
          && loadMode == 2 && priceReported.compareAndSet(false, true)) {
        loadCallback.onSuccess(new LoadOptions().setRetryCount(loadMode));
      }
      if (!loadItems.get(index).isDone()) {
        onLoadResult(true, index);
      }
    } else {
      MediationRequest request =
          new MediationRequest(config)
              .setContext(context).setAdSlot(adSlot).setBidResponse(config.getCpm());
      adLoader.loadAd(request,
          new AdLoadCallback<AdCacheItem>() {
        @Override
        public void onSuccess(AdCacheItem adCacheItem) {
          Logger.log(MediationConstants.logTag,
              MediationConstants.stageWaterfallAdLoader, adSlot.getCodeId(),
              "adnName[", config.getAdnName(), "], load call back isSuccess: true, "
                  + "adnSlotId: ", config.getAdnSlotId());
          MediationThreads.getHandler().removeCallbacks(loadTimeoutRunnable);
          // A result that arrives after cancel or timeout is still cached for later use but is not
          // added to this waterfall or counted.
          if (canceled || loadItems.get(index).getState() == 4) {
            AdCacheManager.getInstance().cacheAd(adCacheItem);
            MediationEventReporter.reportFill(adCacheItem,
                MediationConstants.modeSecond);
            return;
          }
          MediationEventReporter.reportFill(adCacheItem,
              MediationConstants.modeNone);
          cachedAds.add(adCacheItem);
          AdCacheManager.getInstance().cacheAd(adCacheItem);
          maxPrice.accumulateAndGet(adCacheItem.getPriceValue(), Math::max);
          // Same early success for mode 2 as on a cache hit, limited to one call by priceReported.
          if (!loadItems.get(index).isDone()
              && loadMode == 2 && priceReported.compareAndSet(false, true)) {
            loadCallback.onSuccess(new LoadOptions().setRetryCount(loadMode));
          }
          onLoadResult(true, index);
        }

        @Override
        public void onFailure(AdCacheItem adCacheItem) {
          Logger.log(MediationConstants.logTag,
              MediationConstants.stageWaterfallAdLoader, adSlot.getCodeId(),
              "adnName[", config.getAdnName(), "], load call back isSuccess: "
                  + "false, adnSlotId: ", config.getAdnSlotId());
          MediationThreads.getHandler().removeCallbacks(loadTimeoutRunnable);
          MediationEventReporter.reportLoadFailed(adCacheItem);
          // A late failure is ignored because the timeout already counted the item as failed.
          if (canceled || loadItems.get(index).getState() == 4) {
            return;
          }
          onLoadResult(false, index);
        }
      });
    }
  }

  /**
   * Synchronized because results arrive from worker threads and from timeout runnables on the
   * handler; the first check counts each item once and nothing after the waterfall has finished.
   */
  private synchronized void onLoadResult(boolean isSuccess, Integer index) {
    if (loadItems.get(index).isDone() || finished.get()) {
      return;
    }
    loadItems.get(index).setDone(true);

    if (isSuccess) {
      hasSuccess.set(true);
      loadItems.get(index).setState(2);
      if (selectWinner()) {
        return;
      }
    } else {
      failCount.incrementAndGet();
      LoadCounter item = loadItems.get(index);
      // Keeps state 4 for a timed-out item instead of overwriting it with 3.
      if (item.getState() != 4) {
        item.setState(3);
      }
      if (selectWinner()) {
        return;
      }
      // Only while nothing has loaded does a failure start the next config, one per failure, so
      // the number in flight stays at parallelCount. For 4 configs with 2 in parallel, the failure
      // of item 1 starts item 2.
      if (!hasSuccess.get()) {
        if (nextIndex.get() < configCount) {
          int tempIndex = nextIndex.getAndIncrement();
          MediationThreads.execute(new NamedRunnable("pgm_waterfallLoad") {
            @Override
            public void run() {
              loadAt(tempIndex);
            }
          });
        } else {
          // Reached only when no configs remain; any shortfall in failCount means a load is still
          // in flight and will report later.
          if (failCount.get() == configCount) {
            Logger.log(MediationConstants.logTag,
                MediationConstants.stageWaterfallAdLoader, adSlot.getCodeId(),
                ",Overall waterfall failure");
            finished.set(true);
            loadCallback.onFailure(new LoadOptions());
          }
        }
      }
    }
  }

  // Item states: 1 loading, 2 loaded, 3 failed, 4 timed out
  private boolean selectWinner() {
    // Walks items in priority order. For states [3, 2, 1] item 0 is skipped and item 1 wins, even
    // though item 2 is still loading. For [3, 1, 2] the walk stops at the loading item 1, takes
    // its cpm as bestPrice, and moves on to the price check. Any state other than 1 or 2 is
    // skipped.
    for (int index = 0; index < configCount; ) {
      LoadCounter item = loadItems.get(index);
      int state = item.getState();
      if (state == 1) {
        try {
          bestPrice =
              Math.round(Double.parseDouble(item.getConfig().getCpm()));
        } catch (Throwable p) {
          // A cpm that cannot be parsed leaves bestPrice unchanged and only logs.
          Logger.e(MediationConstants.logTag, "bidding response price is fail");
        }
        break;
      } else if (state == 2) {
        Logger.log(MediationConstants.logTag,
            MediationConstants.stageWaterfallAdLoader, adSlot.getCodeId(),
            "The adSlotId request with the highest priority succeeds:",
            index, ", adn: ", item.getConfig().getAdnName());
        try {
          bestPrice =
              Math.round(Double.parseDouble(item.getConfig().getCpm()));
        } catch (Throwable p) {
          Logger.e(MediationConstants.logTag, "bidding response price is fail");
        }
        finished.set(true);
        loadCallback.onSuccess(new LoadOptions());
        return true;
      } else {
        index++;
        if (index == configCount) {
          // Every item was skipped, so no waterfall price remains.
          bestPrice = 0;
        }
      }
    }
    // Ends the waterfall early when its best remaining price cannot beat the bidding price. For
    // example, with a bidding price of 50 and a top loading cpm of "40", 40 ≤ 50, so it fails even
    // though items are still loading.
    if (bestPrice <= biddingPrice) {
      Logger.log(MediationConstants.logTag,
          MediationConstants.stageWaterfallAdLoader, adSlot.getCodeId(),
          ",waterfall price <= bidding price");
      finished.set(true);
      loadCallback.onFailure(new LoadOptions());
      return true;
    }
    return false;
  }

  public void cancel() {
    // Only sets the flag; it sends no callback, and loads already in flight still cache their ads.
    canceled = true;
  }

  public void setBiddingPrice(long ecpm) {
    // Read on the next selectWinner call, so it affects only results that arrive after it is set.
    this.biddingPrice = ecpm;
  }

  public long getBestPrice() {
    return bestPrice;
  }

  public long getMaxPrice() {
    return maxPrice.get();
  }

  public List<LoadCounter> getLoadItems() {
    // Null until startLoad has built the list, and stays null when the config list is empty.
    return loadItems;
  }
}
