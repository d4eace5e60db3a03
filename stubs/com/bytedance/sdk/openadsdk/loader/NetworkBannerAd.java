// Stand-in for the SDK's own ad network: a banner ad it served. Its view reports the ad shown
// when attached to a window and the ad clicked when clicked.
package com.bytedance.sdk.openadsdk.loader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.bytedance.sdk.openadsdk.core.AppContext;

import java.util.Map;

/**
 * The view is made on first request, at the requested size in dp, with the SDK's application
 * context. Each event goes to the listener and then to the callback, whichever are set.
 */
final class NetworkBannerAd extends PAGBannerAd {
    private final ServedAd servedAd;
    private final PAGBannerSize size;
    private PAGBannerAdInteractionListener listener;
    private PAGBannerAdInteractionCallback callback;
    private TextView bannerView;
    private boolean showed;

    NetworkBannerAd(String slotId, PAGBannerRequest request) {
        this.servedAd = new ServedAd(slotId, request);
        this.size = request != null ? request.getAdSize() : null;
    }

    @Override
    public void setAdInteractionListener(PAGBannerAdInteractionListener interactionListener) {
        this.listener = interactionListener;
    }

    @Override
    public void setAdInteractionCallback(PAGBannerAdInteractionCallback interactionCallback) {
        this.callback = interactionCallback;
    }

    /**
     * Null while the SDK has no context (it was not started).
     */
    @Override
    public View getBannerView() {
        Context context = AppContext.getContext();
        if (bannerView == null && context != null) {
            bannerView = new TextView(context);
            bannerView.setText("Ad " + servedAd.slotId);
            if (size != null) {
                float density = context.getResources().getDisplayMetrics().density;
                bannerView.setMinWidth((int) (size.getWidth() * density));
                bannerView.setMinHeight((int) (size.getHeight() * density));
            }
            bannerView.setOnClickListener(v -> notifyClicked());
            bannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    notifyShowed();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return bannerView;
    }

    /**
     * The first attachment only: a banner is shown once.
     */
    private void notifyShowed() {
        if (showed) {
            return;
        }
        showed = true;
        if (listener != null) {
            listener.onAdShowed();
        }
        if (callback != null) {
            callback.onAdShowed();
        }
    }

    private void notifyClicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
        if (callback != null) {
            callback.onAdClicked();
        }
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return servedAd.getMediaExtraInfo();
    }

    @Override
    public void setPrice(Double price) {
        servedAd.notifyPrice(price);
    }

    @Override
    public void win(Double price) {
        servedAd.notifyWin(price);
    }

    @Override
    public void loss(Double price, String lossNotifyType, String adnId) {
        servedAd.notifyLoss(price, lossNotifyType, adnId);
    }

    /**
     * Takes the view off the screen; no further events are reported.
     */
    @Override
    public void destroy() {
        if (bannerView != null && bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        listener = null;
        callback = null;
    }
}
