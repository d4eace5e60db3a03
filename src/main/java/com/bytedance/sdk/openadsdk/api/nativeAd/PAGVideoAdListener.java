package com.bytedance.sdk.openadsdk.api.nativeAd;

/**
 * What the app hears from a native ad's video.
 */
public interface PAGVideoAdListener {
    void onVideoAdPlay();

    void onVideoAdPaused();

    void onVideoAdComplete();

    /**
     * Gives no error detail, only that the video failed.
     */
    void onVideoError();
}
