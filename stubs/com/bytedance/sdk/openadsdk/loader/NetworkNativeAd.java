// Stand-in for the SDK's own ad network: a native ad it served. Its data is made from the slot
// id; the registered views report shown, clicked and dismissed.
package com.bytedance.sdk.openadsdk.loader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.api.PAGRequest;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGImageItem;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGMediaView;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGVideoAdListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGVideoMediaView;
import com.bytedance.sdk.openadsdk.core.AppContext;

import java.util.List;

/**
 * The icon and the media view are made with the SDK's application context (null while the
 * SDK has none).
 */
final class NetworkNativeAd extends PAGNativeAd implements PAGNativeAdData {
    private final ServedAd servedAd;
    private PAGMediaView mediaView;
    private boolean showed;

    NetworkNativeAd(String slotId, PAGRequest request) {
        this.servedAd = new ServedAd(slotId, request);
    }

    @Override
    public PAGNativeAdData getNativeAdData() {
        return this;
    }

    @Override
    public PAGImageItem getIcon() {
        Context context = AppContext.getContext();
        if (context == null) {
            return null;
        }
        // The system's default app icon, reached through the app's own package.
        return new PAGImageItem("android.resource://" + context.getPackageName() + "/"
                + android.R.drawable.sym_def_app_icon);
    }

    @Override
    public String getTitle() {
        return "Ad " + servedAd.slotId;
    }

    @Override
    public String getDescription() {
        return "Sponsored content for " + servedAd.slotId;
    }

    @Override
    public String getButtonText() {
        return "Open " + servedAd.slotId;
    }

    @Override
    public PAGMediaView getMediaView() {
        Context context = AppContext.getContext();
        if (mediaView == null && context != null) {
            mediaView = new VideoView(context);
        }
        return mediaView;
    }

    @Override
    public View getAdLogoView() {
        // A fresh logo each call, so a second render can place it in its own layout.
        Context context = AppContext.getContext();
        if (context == null) {
            return null;
        }
        ImageView adLogoView = new ImageView(context);
        adLogoView.setImageResource(android.R.drawable.ic_dialog_info);
        adLogoView.setContentDescription("Ad");
        return adLogoView;
    }

    /**
     * Null entries are skipped. The ad counts as shown once, when the container is first on a
     * window.
     */
    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, PAGNativeAdInteractionListener listener) {
        View.OnClickListener click = v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        };
        setClickListener(clickViews, click);
        setClickListener(creativeViews, click);
        if (dislikeView != null) {
            dislikeView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdDismissed();
                }
            });
        }
        if (container == null) {
            return;
        }
        if (container.isAttachedToWindow()) {
            notifyShowed(listener);
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    notifyShowed(listener);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private static void setClickListener(List<View> views, View.OnClickListener click) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(click);
            }
        }
    }

    private void notifyShowed(PAGNativeAdInteractionListener listener) {
        if (showed) {
            return;
        }
        showed = true;
        if (listener != null) {
            listener.onAdShowed();
        }
    }

    /**
     * The ad's video: it plays while on a window and pauses when taken off.
     */
    private static final class VideoView extends PAGVideoMediaView {
        VideoView(Context context) {
            super(context);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            PAGVideoAdListener videoAdListener = getVideoAdListener();
            if (videoAdListener != null) {
                videoAdListener.onVideoAdPlay();
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            PAGVideoAdListener videoAdListener = getVideoAdListener();
            if (videoAdListener != null) {
                videoAdListener.onVideoAdPaused();
            }
        }
    }
}
