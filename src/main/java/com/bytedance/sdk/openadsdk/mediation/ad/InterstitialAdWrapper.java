/*
 * Presents a mediated interstitial load as the public interstitial ad type. The constructor starts
 * the waterfall load and reports either this wrapper or the error's code and message to the
 * caller. show() then picks the first unexpired loaded ad, attaches the shared interaction
 * callback and plays it. That callback reports each event and then forwards it to the dispatcher
 * from the most recent setter, tagging every report with currentAd, which show() sets.
 */
package com.bytedance.sdk.openadsdk.mediation.ad;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.mediation.loader2.MediationAdLoader;
import com.bytedance.sdk.openadsdk.mediation.ad.events.InterstitialAdDispatcher;
import com.bytedance.sdk.openadsdk.mediation.loader.InterstitialAdLoader;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMInterstitialAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.cache.AdCacheManager;
import com.bytedance.sdk.openadsdk.mediation.callback.InitCallback;
import com.bytedance.sdk.openadsdk.mediation.event.MediationEventReporter;
import com.bytedance.sdk.openadsdk.mediation.model.AdCacheItem;
import com.bytedance.sdk.openadsdk.mediation.constant.MediationErrors;

import java.util.List;
import java.util.Map;

/**
 * Interstitial ad that runs a waterfall load through MediationAdLoader and, on show, plays the
 * first loaded ad that has not expired, forwarding its events to the app listener after reporting
 * them.
 */
public class InterstitialAdWrapper extends PAGInterstitialAd {

  /**
   * Replaced by whichever setter runs last; while null, events are still reported but not
   * forwarded.
   */
  private InterstitialAdDispatcher interactionListener;
  /**
   * Set on the first show() and never cleared, so a wrapper plays at most one ad; volatile so a
   * call on another thread sees it.
   */
  protected volatile boolean showed = false;
  private AdCacheItem currentAd;
  /**
   * Handed to the chosen adapter ad in show(); each method reports the event against currentAd
   * first, then notifies the app.
   */
  private final PAGInterstitialAdInteractionCallback interactionCallback =
      new PAGInterstitialAdInteractionCallback() {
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

  private final MediationAdLoader<PAGMInterstitialAdConfiguration> waterfallLoader =
      new MediationAdLoader<>(new InterstitialAdLoader());

  public InterstitialAdWrapper(Context context, AdSlot adSlot, PAGInterstitialAdLoadListener callback) {
    // Loading starts as soon as the wrapper is built, so the caller's onAdLoaded receives this
    // wrapper rather than an adapter ad.
    waterfallLoader.load(context, adSlot, new InitCallback() {
      @Override
      public void onFailure(PAGErrorModel error) {
        callback.onError(error.getErrorCode(), error.getErrorMessage());
      }

      @Override
      public void onSuccess() {
        callback.onAdLoaded(InterstitialAdWrapper.this);
      }
    });
  }

  @Override
  public void setAdInteractionListener(
      PAGInterstitialAdInteractionListener interactionListener) {
    this.interactionListener = new InterstitialAdDispatcher(interactionListener);
  }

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
  public void setAdInteractionCallback(PAGInterstitialAdInteractionCallback interactionCallback) {
    this.interactionListener = new InterstitialAdDispatcher(interactionCallback);
  }

  @Override
  public void show(Activity activity) {
    if (showed) {
      return;
    }
    // Set before any other step, so a second call returns even when the first found nothing to
    // show.
    showed = true;
    List<AdCacheItem> ads = waterfallLoader.getAllAds();
    // Captured before filtering, so the show-start and show-error reports name the top ad even if
    // it is then dropped as expired.
    AdCacheItem firstAd = ads.get(0);
    MediationEventReporter.reportShowStart(firstAd, waterfallLoader.isWaiting());
    // Drop expired ads before picking the one to show
    for (int index = 0; index < ads.size(); ) {
      AdCacheItem ad = ads.get(index);
      if (!AdCacheManager.getInstance().isExpired(ad)) {
        // The index advances only past kept ads, because a removal slides the next ad into the
        // same index. For [A expired, B, C expired], A goes, B is kept at 0 and C is removed at 1,
        // leaving [B].
        index++;
        continue;
      }
      ads.remove(ad);
    }
    if (ads.size() != 0) {
      currentAd = ads.get(0);
      // The filtered list, with the chosen ad first, goes to the loader's win notice.
      waterfallLoader.notifyWin(true, 2, ads);
      MediationEventReporter.reportShowAd(currentAd);
      // Taken out of the cache so the same ad cannot be served again.
      AdCacheManager.getInstance().removeAd(currentAd);
      PAGMInterstitialAd interstitialAd = ((PAGMInterstitialAd) currentAd.getBidAd());
      // Attached before showAd so the first show event already reaches the reporter and the app.
      interstitialAd.pagInterstitialAdInteractionCallback = interactionCallback;
      interstitialAd.showAd(activity);
    } else {
      // No unexpired ad is left, so error 71003 is reported against the first ad and sent to the
      // listener with the message MediationErrors gives for it.
      MediationEventReporter.reportShowError(firstAd,
          waterfallLoader.isWaiting(), 71003);
      if (interactionListener != null) {
        interactionListener.notifyAdShowFailed(
            new PAGErrorModel(71003,
                MediationErrors.getErrorMessage(71003)));
      }
    }
  }

  @Override
  public Map<String, Object> getMediaExtraInfo() {
    return null;
  }
}
