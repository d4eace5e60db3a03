/*
 * Mutable holder of native ad content that satisfies PAGNativeAdData: each setter stores its
 * argument by reference, and the matching getter returns it. Nothing is validated, and any field
 * not set stays null, so code reading the getters must handle null.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter;

import android.view.View;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGImageItem;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGMediaView;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;

public class PAGMNativeAdOptions implements PAGNativeAdData {
    /**
     * Set through setPagImageItem rather than a setter named after the field, and returned by
     * getIcon.
     */
    private PAGImageItem icon;
    private String title;
    private String description;
    private String buttonText;
    private PAGMediaView mediaView;
    private View adLogoView;

    @Override
    public PAGImageItem getIcon() {
        return icon;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getButtonText() {
        return buttonText;
    }

    @Override
    public PAGMediaView getMediaView() {
        return mediaView;
    }

    @Override
    public View getAdLogoView() {
        return adLogoView;
    }

    public void setPagImageItem(PAGImageItem pagImageItem) {
        this.icon = pagImageItem;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setMediaView(PAGMediaView mediaView) {
        this.mediaView = mediaView;
    }

    /**
     * The same view instance is returned by getAdLogoView; a later call replaces it.
     */
    public void setAdLogoView(View adLogoView) {
        this.adLogoView = adLogoView;
    }
}
