package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view that shows a native ad's main image or video.
 */
public class PAGMediaView extends FrameLayout {
    /**
     * Made only from code. Without an AttributeSet constructor it cannot be inflated from an XML
     * layout.
     */
    public PAGMediaView(Context context) {
        super(context);
    }
}
