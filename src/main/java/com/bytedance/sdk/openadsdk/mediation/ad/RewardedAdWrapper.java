/*
 * Presents a mediated rewarded load as the public rewarded ad type, in the same way as the
 * interstitial wrapper. The constructor starts the waterfall load and reports either this wrapper
 * or the error's code and message to the caller. show() picks the first unexpired loaded ad, hands
 * it the shared callback and plays it. The callback reports show, click, dismiss, show failure and
 * reward against currentAd before forwarding each to the app's dispatcher; a failed reward is only
 * forwarded.
 */
package com.bytedance.sdk.openadsdk.mediation.ad;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.mediation.loader2.MediationAdLoader;
import com.bytedance.sdk.openadsdk.mediation.ad.events.RewardAdDispatcher;
import com.bytedance.sdk.openadsdk.mediation.loader.RewardAdLoader;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMRewardAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMRewardAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.cache.AdCacheManager;
import com.bytedance.sdk.openadsdk.mediation.callback.InitCallback;
import com.bytedance.sdk.openadsdk.mediation.event.MediationEventReporter;
import com.bytedance.sdk.openadsdk.mediation.model.AdCacheItem;
import com.bytedance.sdk.openadsdk.mediation.constant.MediationErrors;

import java.util.List;
import java.util.Map;

public class RewardedAdWrapper extends PAGRewardedAd {

  /**
   * Replaced by whichever setter runs last; while null, events are still reported but not
   * forwarded.
   */
  private RewardAdDispatcher interactionListener;
  /**
   * Set on the first show() and never cleared, so a wrapper plays at most one ad; volatile so a
   * call on another thread sees it.
   */
  protected volatile boolean showed = false;
  private AdCacheItem currentAd;
  /**
   * Installed on the adapter ad chosen in show(), so every report below is tied to currentAd.
   */
  private final PAGRewardedAdInteractionCallback interactionCallback =
      new PAGRewardedAdInteractionCallback() {
        @Override
        public void onUserEarnedReward(PAGRewardItem rewardItem) {
          MediationEventReporter.reportRewarded(currentAd);
          if (interactionListener != null) {
            interactionListener.notifyUserEarnedReward(rewardItem);
          }
        }

        @Override
        public void onUserEarnedRewardFail(PAGErrorModel pagErrorModel) {
          // A failed reward is forwarded to the app without a report, unlike the other events.
          if (interactionListener != null) {
            interactionListener.notifyUserEarnedRewardFail(pagErrorModel);
          }
        }

        @Override
        public void onAdShowed() {
          MediationEventReporter.reportAdShowed(currentAd);
          if (interactionListener != null) {
            interactionListener.notifyAdShowed();
          }
        }

        @Override
        public void onAdClicked() {
          MediationEventReporter.reportAdClicked(currentAd);
          if (interactionListener != null) {
            interactionListener.notifyAdClicked();
          }
        }

        @Override
        public void onAdDismissed() {
          MediationEventReporter.reportAdDismissed(currentAd);
          if (interactionListener != null) {
            interactionListener.notifyAdDismissed();
          }
        }

        @Override
        public void onAdShowFailed(PAGErrorModel pagErrorModel) {
          MediationEventReporter.reportShowFailed(currentAd, pagErrorModel.getErrorCode(),
              pagErrorModel.getErrorMessage());
          if (interactionListener != null) {
            interactionListener.notifyAdShowFailed(pagErrorModel);
          }
        }
      };

  private final MediationAdLoader<PAGMRewardAdConfiguration> waterfallLoader =
      new MediationAdLoader<>(new RewardAdLoader());

  public RewardedAdWrapper(Context context, AdSlot adSlot, PAGRewardedAdLoadListener callback) {
    // Loading begins in the constructor; on success the caller receives this wrapper, not the
    // adapter ad.
    waterfallLoader.load(context, adSlot, new InitCallback() {
      @Override
      public void onFailure(PAGErrorModel error) {
        callback.onError(error.getErrorCode(), error.getErrorMessage());
      }

      @Override
      public void onSuccess() {
        callback.onAdLoaded(RewardedAdWrapper.this);
      }
    });
  }

  /**
   * These bidding hooks have empty bodies; the only win notice goes through notifyWin in show().
   */
  @Override
  public void setPrice(Double price) {
  }

  @Override
  public void win(Double price) {
  }

  @Override
  public void loss(Double price, String lossNotifyType, String adnId) {
  }

  @Override
  public void setAdInteractionListener(PAGRewardedAdInteractionListener interactionListener) {
    this.interactionListener = new RewardAdDispatcher(interactionListener);
  }

  @Override
  public void setAdInteractionCallback(PAGRewardedAdInteractionCallback interactionCallback) {
    this.interactionListener = new RewardAdDispatcher(interactionCallback);
  }

  @Override
  public void show(Activity activity) {
    if (showed) {
      return;
    }
    // Set before any other step, so a repeat call returns even if the first had nothing to show.
    showed = true;
    List<AdCacheItem> ads = waterfallLoader.getAllAds();
    // Taken before expired ads are removed, so start and error reports refer to the top ad even
    // when it is dropped.
    AdCacheItem firstAd = ads.get(0);
    MediationEventReporter.reportShowStart(firstAd,
        waterfallLoader.isWaiting());
    // Drop expired ads before picking the one to show
    for (int index = 0; index < ads.size(); ) {
      AdCacheItem ad = ads.get(index);
      if (!AdCacheManager.getInstance().isExpired(ad)) {
        // Only kept ads advance the index, because removing one shifts the next into the same
        // slot. For [A, B expired, C], A stays at 0, B is removed at 1, C then stays at 1, leaving
        // [A, C].
        index++;
        continue;
      }
      ads.remove(ad);
    }
    if (ads.size() != 0) {
      currentAd = ads.get(0);
      // The surviving list, led by the chosen ad, is passed to the loader's win notice.
      waterfallLoader.notifyWin(true, 2, ads);
      MediationEventReporter.reportShowAd(currentAd);
      // Removed from the cache so this ad cannot be served a second time.
      AdCacheManager.getInstance().removeAd(currentAd);
      PAGMRewardAd rewardAd = (PAGMRewardAd) currentAd.getBidAd();
      // Must be set before showAd so the first events already flow through the reporter.
      rewardAd.pagRewardedAdInteractionCallback = interactionCallback;
      rewardAd.showAd(activity);
    } else {
      // Every ad had expired: error 71003 is reported against the first ad, and the listener gets
      // the error model MediationErrors builds for that code.
      MediationEventReporter.reportShowError(firstAd,
          waterfallLoader.isWaiting(), 71003);
      if (interactionListener != null) {
        interactionListener.notifyAdShowFailed(
            MediationErrors.getErrorModel(71003));
      }
    }
  }

  @Override
  public Map<String, Object> getMediaExtraInfo() {
    return null;
  }
}
