/*
 * Wraps one loaded native ad for the feed API. PGFeedAdLoader hands it the ad through setAdEntry.
 * render then builds and fills a view through FeedAdFactory, and getExpressAdView returns that
 * view's root and records it in adView. The entry is its own interaction and video listener,
 * turning SDK events into feed callbacks.
 */
package io.dcloud.sdk.poly.adapter.pg;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGVideoAdListener;

import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.module.DCBaseAOL;

public class PGFeedAdEntry extends DCBaseAOL implements PAGNativeAdInteractionListener,PAGVideoAdListener {

    public PAGNativeAd nativeAd;
    public FeedAdFactory.FeedAdView feedView;
    
    public PGFeedAdEntry(DCloudAOLSlot slot, Activity act) {
        super(slot, act);
    }
    /**
     * Set only by getExpressAdView; if it has a parent, the ad is already on screen.
     */
    public View adView;
    @Override
    public void render() {
        // A view that is already attached cannot be rendered again, so the call reports both a
        // render failure and a show error and keeps the current view.
        if(adView != null) {
            if (adView.getParent() != null) {
                if (getFeedAdCallback() != null) {
                    getFeedAdCallback().onRenderFail();
                    getFeedAdCallback().onShowError();
                }
                return;
            }
        }
        if(nativeAd != null) {
            // Each call inflates a new holder and replaces feedView, so the root returned later
            // comes from the latest render.
            feedView = FeedAdFactory.getInstance().getAdView(getActivity(), getFeedType());
            PAGNativeAdData pagNativeAdData = nativeAd.getNativeAdData();
            // A null holder comes from a feed type that getAdView does not support.
            if(pagNativeAdData == null || feedView == null) {
                if(getFeedAdCallback() != null) {
                    getFeedAdCallback().onRenderFail();
                }
                return;
            }
            FeedAdFactory.getInstance().bindData(feedView, getActivity(), nativeAd, pagNativeAdData, this, this);
            if(getFeedAdCallback() != null) {
                getFeedAdCallback().onRenderSuccess();
            }
        } else {
            if(getFeedAdCallback() != null) {
                getFeedAdCallback().onRenderFail();
            }
        }
    }

    @Override
    public View getExpressAdView(Activity act) {
        if(adView != null && adView.getParent() != null) {
            if(getFeedAdCallback() != null) {
                getFeedAdCallback().onShowError();
            }
            return null;
        }
        if(feedView != null) {
            adView = feedView.root;
            return adView;
        }
        return null;
    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean isValid() {
        // Valid once an ad is set; after its view has been handed out, valid only while that view
        // is enabled.
        return nativeAd != null && (adView == null || adView.isEnabled());
    }

    @Override
    public String getType() {
        return "pg";
    }

    public final void setAdEntry(PAGNativeAd pagNativeAd) {
        nativeAd = pagNativeAd;
    }

    @Override
    public void onAdClicked() {
        if(getFeedAdCallback() != null) {
            getFeedAdCallback().onClicked();
        }
    }

    @Override
    public void onAdDismissed() {
        if(getFeedAdCallback() != null) {
            getFeedAdCallback().onClosed("");
        }
        // After the close callback the view is detached from its parent, so a later
        // getExpressAdView can return it again.
        if(adView != null && adView.getParent() != null) {
            ((ViewGroup)adView.getParent()).removeView(adView);
        }
    }

    @Override
    public void onAdShowed() {
        if(getFeedAdCallback() != null) {
            getFeedAdCallback().onShow();
        }
    }

    @Override
    public void onVideoAdPlay() {

    }

    @Override
    public void onVideoAdComplete() {

    }

    @Override
    public void onVideoAdPaused() {

    }

    /**
     * Video errors are reported as show errors; play, pause and complete events are ignored.
     */
    @Override
    public void onVideoError() {
        if(getFeedAdCallback() != null) {
            getFeedAdCallback().onShowError();
        }
    }
}
