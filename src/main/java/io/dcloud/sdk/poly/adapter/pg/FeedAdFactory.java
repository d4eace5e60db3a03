/*
 * Builds and fills the views for one native feed ad. getAdView inflates a layout chosen by type
 * and calls bindViews to collect its child views into a FeedAdView holder. bindData then writes
 * the ad's title, description, icon, button text, logo and media view into that holder and
 * registers its views with the PAGNativeAd for clicks. getAdView must run before bindData, because
 * bindData reads the holder's fields. The factory keeps no state beyond the shared singleton, so
 * one instance serves every ad.
 */
package io.dcloud.sdk.poly.adapter.pg;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGImageItem;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGVideoAdListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGVideoMediaView;

import java.util.ArrayList;
import java.util.List;

public class FeedAdFactory {
    /**
     * Declared volatile so a thread that sees a non-null value also sees the fully built object,
     * which the double-checked lock in getInstance relies on.
     */
    public static volatile FeedAdFactory instance;
    public static FeedAdFactory getInstance() {
        if(instance == null) {
            synchronized (FeedAdFactory.class) {
                // This second check inside the lock means two threads racing past the first check
                // still create only one instance.
                if(instance == null) {
                    instance = new FeedAdFactory();
                }
            }
        }
        return instance;
    }
    
    public void bindData(FeedAdView feedAdView, Context context, PAGNativeAd pagNativeAd, PAGNativeAdData pagNativeAdData, PAGNativeAdInteractionListener pagNativeAdInteractionListener, PAGVideoAdListener videoAdListener) {
        RelativeLayout adLabelView = feedAdView.adLogoLayout;
        // The logo comes from the ad data and is sized to fill the holder's logo layout; when
        // either is missing, the ad is shown without a logo.
        ImageView adLogo = (ImageView) pagNativeAdData.getAdLogoView();
        if (adLabelView != null && adLogo != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            adLabelView.addView(adLogo, params);
        }
        //注册可点击的View：根view和视频容器，创意按钮单独注册
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(feedAdView.root);
        clickViewList.add(feedAdView.videoContainer);
    
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(feedAdView.creativeButton);
        //执行广告事件交互
        pagNativeAd.registerViewForInteraction(feedAdView.root, clickViewList, creativeViewList, feedAdView.dislikeView, pagNativeAdInteractionListener);
    
        feedAdView.titleView.setText(pagNativeAdData.getTitle());
        feedAdView.descView.setText(pagNativeAdData.getDescription());
        PAGImageItem image = pagNativeAdData.getIcon();
        if(image != null) {
            // Any Throwable from starting the Glide load is printed and swallowed, so a failed
            // icon leaves iconView unchanged and binding goes on.
            try {
                if(image.getImageUrl() != null) {
                    Glide.with(context).asBitmap().load(image.getImageUrl()).into(feedAdView.iconView);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // A null or empty button text falls back to the download string resource.
        feedAdView.creativeButton.setText(TextUtils.isEmpty(pagNativeAdData.getButtonText()) ? context.getString(R.string.dcloud_native_banner_download) : pagNativeAdData.getButtonText());
    
        if (feedAdView.videoContainer != null) {
            View mediaView = pagNativeAdData.getMediaView();
            // The video listener is set only when the media view is a video view; other media
            // views get no play or error events.
            if(mediaView instanceof PAGVideoMediaView) {
                ((PAGVideoMediaView)mediaView).setVideoAdListener(videoAdListener);
            }
            // A view that already has a parent cannot be added to another one, so a media view
            // still attached elsewhere is left where it is and the container keeps its old
            // content.
            if (mediaView != null && mediaView.getParent() == null) {
                feedAdView.videoContainer.removeAllViews();
                feedAdView.videoContainer.addView(mediaView);
            }
        }
    }
    
    /**
     * Plain holder for the views of one inflated ad; bindViews fills it, and any id missing from
     * the layout leaves its field null.
     */
    public static class FeedAdView{
        public FrameLayout videoContainer;
        /** 关闭按钮 */
        public ImageView dislikeView;
        /** 广告标题 */
        public TextView titleView;
        /** 广告描述 */
        public TextView descView;
        /** 广告图标 */
        public ImageView iconView;
        /** 广告触发按钮 */
        public Button creativeButton;
        public RelativeLayout adLogoLayout;
        /** 广告根view */
        public ViewGroup root;
    }
    
    /**
     * Types 1 and 0 or below inflate the small-picture layout and type 2 the other layout. Any
     * type of 3 or more returns null, which PGFeedAdEntry.render treats as a render failure.
     */
    public FeedAdView getAdView(Context context, int type) {
        if (type == 1) {
            ViewGroup adView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listitem_ad_small_pic, null);
            FeedAdView feedAdView = new FeedAdView();
            feedAdView.root = adView;
            bindViews(adView, feedAdView);
            return feedAdView;
        }else if(type == 2) {
            ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dcloud_pangle_feed_ad_view, null);
            FeedAdView feedAdView = new FeedAdView();
            feedAdView.root = root;
            bindViews(root, feedAdView);
    
            return feedAdView;
        } else if(type <= 0) {
            ViewGroup adView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listitem_ad_small_pic, null);
            FeedAdView feedAdView = new FeedAdView();
            feedAdView.root = adView;
            bindViews(adView, feedAdView);
            return feedAdView;
        }
        return null;
    }
    
    public final void bindViews(ViewGroup root, FeedAdView feedAdView) {
        feedAdView.titleView = root.findViewById(R.id.tv_listitem_ad_title);
        feedAdView.descView = root.findViewById(R.id.tv_listitem_ad_desc);
        feedAdView.iconView = root.findViewById(R.id.iv_listitem_icon);
        feedAdView.dislikeView = root.findViewById(R.id.iv_listitem_dislike);
        feedAdView.creativeButton = root.findViewById(R.id.tt_creative_btn);
        feedAdView.adLogoLayout = root.findViewById(R.id.tt_ad_logo);
        feedAdView.videoContainer = root.findViewById(R.id.iv_listitem_video);
    }
    
}
