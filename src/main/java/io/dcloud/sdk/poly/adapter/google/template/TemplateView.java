package io.dcloud.sdk.poly.adapter.google.template;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Shows one native ad inside a NativeAdView. Feed type 2 stacks headline, media view, body and
 * call to action; any other type puts headline and body beside the call to action in one row.
 */
public class TemplateView extends FrameLayout {

    private final NativeAdView nativeAdView;
    private final TextView headlineView;
    private final TextView bodyView;
    private final Button callToActionView;

    public TemplateView(Context context, int feedType) {
        super(context);
        // The text views and button are built once. Only their placement depends on the feed type.
        nativeAdView = new NativeAdView(context);
        headlineView = new TextView(context);
        bodyView = new TextView(context);
        callToActionView = new Button(context);

        LinearLayout content = new LinearLayout(context);
        if (feedType == 2) {
            content.setOrientation(LinearLayout.VERTICAL);
            // Only type 2 creates and registers a media view. Other types have none.
            MediaView mediaView = new MediaView(context);
            content.addView(headlineView);
            content.addView(mediaView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            content.addView(bodyView);
            content.addView(callToActionView);
            nativeAdView.setMediaView(mediaView);
        } else {
            content.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.addView(headlineView);
            texts.addView(bodyView);
            // Width 0 with weight 1 gives the texts all the row space the button leaves, and the
            // button keeps its own width.
            content.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            content.addView(callToActionView);
        }
        nativeAdView.addView(content);
        // The button is registered as the call-to-action asset. The headline and body views are
        // only filled with text.
        nativeAdView.setCallToActionView(callToActionView);
        addView(nativeAdView);
    }

    /** Fills the views from the ad, then hands the ad to the NativeAdView. */
    public void setNativeAd(NativeAd nativeAd) {
        headlineView.setText(nativeAd.getHeadline());
        bodyView.setText(nativeAd.getBody());
        callToActionView.setText(nativeAd.getCallToAction());
        // Comes after the texts are set and the views are registered, so the ad is handed over
        // once its views are in place.
        nativeAdView.setNativeAd(nativeAd);
    }
}
