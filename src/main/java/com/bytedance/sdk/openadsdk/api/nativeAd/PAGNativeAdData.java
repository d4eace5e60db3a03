package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.view.View;

/**
 * The parts of a native ad that the app lays out itself.
 */
public interface PAGNativeAdData {
    PAGImageItem getIcon();

    String getTitle();

    String getDescription();

    String getButtonText();

    /**
     * The result may be a PAGVideoMediaView, which plays video.
     */
    PAGMediaView getMediaView();

    View getAdLogoView();
}
