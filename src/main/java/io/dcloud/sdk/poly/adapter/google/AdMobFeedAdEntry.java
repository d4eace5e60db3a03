/*
 * Wraps one native ad from the Google Mobile Ads SDK as a feed entry. load builds an AdLoader
 * whose native-ad handler stores the delivered NativeAd and then tells the load listener. render
 * wraps that ad in a TemplateView and reports success on the main thread, and getExpressAdView
 * hands out that view. The SDK's click, close and impression events go to the feed callback held
 * by the base class.
 */
package io.dcloud.sdk.poly.adapter.google;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.module.DCBaseAOL;
import io.dcloud.sdk.core.util.MainHandlerUtil;
import io.dcloud.sdk.poly.adapter.google.template.TemplateView;

public class AdMobFeedAdEntry extends DCBaseAOL {

    /**
     * Set only by handleNativeAdLoaded; isValid, render and destroy all act only when it is
     * non-null.
     */
    public NativeAd nativeAd;
    public TemplateView templateView;

    public AdMobFeedAdEntry(DCloudAOLSlot mSlot, Activity activity) {
        super(mSlot, activity);
    }

    @Override
    public String getType() {
        return "gg";
    }

    @Override
    public void render() {
        FrameLayout view = templateView;
        // A template view that already has a parent is attached somewhere, so rendering again is
        // refused. Both render-fail and show-error are reported instead of building a second view.
        if ((view != null && view.getParent() != null)) {
            if (getFeedAdCallback() != null) {
                getFeedAdCallback().onRenderFail();
                getFeedAdCallback().onShowError();
            }

            return;
        }
        if (nativeAd != null) {
            // Each successful render builds a new TemplateView, replacing any earlier unattached
            // one; getFeedType picks its layout.
            templateView = new TemplateView(getActivity(), getFeedType());
            templateView.setNativeAd(nativeAd);
            if (templateView != null) {
                if (getFeedAdCallback() != null) {
                    // Success is posted to the main handler, so the callback runs after render has
                    // returned, not inside it.
                    MainHandlerUtil.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            notifyRenderSuccess();
                        }
                    });
                }
            } else if (getFeedAdCallback() != null) {
                getFeedAdCallback().onRenderFail();
            }
        } else if (getFeedAdCallback() != null) {
            getFeedAdCallback().onRenderFail();
        }
    }

    private void notifyRenderSuccess() {
        getFeedAdCallback().onRenderSuccess();
    }

    @Override
    public boolean isValid() {
        return nativeAd != null;
    }

    @Override
    public View getExpressAdView(Activity activity) {
        FrameLayout view = templateView;
        // Same attached-view rule as render; until render has built a view this returns null
        // without reporting an error.
        if (view != null && view.getParent() != null) {
            if (getFeedAdCallback() != null) {
                getFeedAdCallback().onShowError();
            }
            return null;
        }

        return templateView;
    }

    @Override
    public void destroy() {
        // Only the native ad is released; the templateView field keeps its reference.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    public void load(AdLoader.Builder builder, AdLoadListener loadListener) {
        // The native-ad handler, not the AdListener, marks success. The AdListener's own
        // onAdLoaded and onAdOpened only call the SDK defaults.
        AdLoader adLoader = builder.forNativeAd(nativeAd -> handleNativeAdLoaded(loadListener, nativeAd)).withAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                if (getFeedAdCallback() != null) getFeedAdCallback().onClicked();
            }

            @Override
            public void onAdClosed() {
                if (getFeedAdCallback() != null) getFeedAdCallback().onClosed("");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Load failures go to the load listener, never to the feed callback.
                if (loadListener != null) loadListener.onAdLoadFail(loadAdError);
            }

            @Override
            public void onAdImpression() {
                if (getFeedAdCallback() != null) getFeedAdCallback().onShow();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        }).build();

        // A plain request with no extras; the result arrives later through the handlers set above.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public interface AdLoadListener {
        void onAdLoaded();

        void onAdLoadFail(LoadAdError loadAdError);
    }

    /**
     * The ad is stored before the listener is told, so a listener that checks isValid inside
     * onAdLoaded already sees true.
     */
    private void handleNativeAdLoaded(AdLoadListener loadListener, NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        if (loadListener != null) {
            loadListener.onAdLoaded();
        }
    }
}
