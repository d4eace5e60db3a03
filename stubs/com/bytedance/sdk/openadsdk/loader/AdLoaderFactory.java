// Stand-in for the SDK's own ad network (adn "pangle" in the mediation settings): the loaders
// that ask it for an ad. Any non-empty slot id fills; results come on the main thread.
package com.bytedance.sdk.openadsdk.loader;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;

/**
 * Hands out one loader per ad format. A load without a slot id fails with ERROR_NO_SLOT.
 */
public class AdLoaderFactory {
    public static final int ERROR_NO_SLOT = 40006;
    private static final String MESSAGE_NO_SLOT = "slot id is empty";

    public RewardedLoader createRewardAdLoader() {
        return new RewardedLoader();
    }

    public InterstitialLoader createInterstitialAdLoader() {
        return new InterstitialLoader();
    }

    public AppOpenLoader createOpenAdLoader() {
        return new AppOpenLoader();
    }

    public BannerLoader createBannerAdLoader() {
        return new BannerLoader();
    }

    public NativeLoader createNativeAdLoader() {
        return new NativeLoader();
    }

    public static class RewardedLoader {
        public void loadAd(String slotId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
            if (listener != null) {
                deliver(slotId, listener::onError,
                        () -> listener.onAdLoaded(new NetworkRewardedAd(slotId, request)));
            }
        }
    }

    public static class InterstitialLoader {
        public void loadAd(String slotId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
            if (listener != null) {
                deliver(slotId, listener::onError,
                        () -> listener.onAdLoaded(new NetworkInterstitialAd(slotId, request)));
            }
        }
    }

    public static class AppOpenLoader {
        public void loadAd(String slotId, PAGAppOpenRequest request, PAGAppOpenAdLoadListener listener) {
            if (listener != null) {
                deliver(slotId, listener::onError,
                        () -> listener.onAdLoaded(new NetworkAppOpenAd(slotId, request)));
            }
        }
    }

    public static class BannerLoader {
        public void loadAd(String slotId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
            if (listener != null) {
                deliver(slotId, listener::onError,
                        () -> listener.onAdLoaded(new NetworkBannerAd(slotId, request)));
            }
        }
    }

    public static class NativeLoader {
        public void loadAd(String slotId, PAGNativeRequest request, PAGNativeAdLoadListener listener) {
            if (listener != null) {
                deliver(slotId, listener::onError,
                        () -> listener.onAdLoaded(new NetworkNativeAd(slotId, request)));
            }
        }
    }

    private interface ErrorListener {
        void onError(int code, String message);
    }

    /**
     * Posts the fill, or the error for an empty slot id, to the main thread. The ad is made there,
     * so each load gets a fresh ad.
     */
    private static void deliver(String slotId, ErrorListener error, Runnable fill) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(slotId)) {
            mainHandler.post(() -> error.onError(ERROR_NO_SLOT, MESSAGE_NO_SLOT));
        } else {
            mainHandler.post(fill);
        }
    }
}
