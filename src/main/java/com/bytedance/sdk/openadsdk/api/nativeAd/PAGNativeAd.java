package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.loader.AdLoaderFactory;

import java.util.List;

/**
 * A native ad: its data for the app's own layout, and the views that act on it.
 */
public abstract class PAGNativeAd {

    /**
     * Native ads always load from the SDK's own network.
     */
    public static void loadAd(String slotId, PAGNativeRequest request, PAGNativeAdLoadListener listener) {
        // There is no settings lookup here, unlike the other ad types, so native slots never go
        // through the mediation. The request is passed on unchanged.
        new AdLoaderFactory().createNativeAdLoader().loadAd(slotId, request, listener);
    }

    public abstract PAGNativeAdData getNativeAdData();

    /**
     * Clicks on the click views and the creative views are the ad's clicks, a click on the dislike
     * view closes the ad, and the container on screen is the ad shown.
     */
    public abstract void registerViewForInteraction(ViewGroup container, List<View> clickViews,
                                                    List<View> creativeViews, View dislikeView,
                                                    PAGNativeAdInteractionListener listener);
}
