package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.content.Context;

/**
 * A media view that plays a video; its playback events go to the video listener.
 */
public class PAGVideoMediaView extends PAGMediaView {
    /**
     * Null until set. Each set replaces the previous listener, so only one listener hears the
     * events.
     */
    private PAGVideoAdListener videoAdListener;

    public PAGVideoMediaView(Context context) {
        super(context);
    }

    public void setVideoAdListener(PAGVideoAdListener videoAdListener) {
        this.videoAdListener = videoAdListener;
    }

    /**
     * The listener set by the app, or null.
     */
    protected PAGVideoAdListener getVideoAdListener() {
        return videoAdListener;
    }
}
