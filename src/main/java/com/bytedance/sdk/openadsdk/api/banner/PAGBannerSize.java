/*
 * Immutable size that PAGBannerAd.loadAd reads, on the mediation path, to set the slot's accepted
 * express view width and height.
 */
package com.bytedance.sdk.openadsdk.api.banner;

/**
 * A banner's width and height in dp.
 */
public class PAGBannerSize {
    private final int width;
    private final int height;

    public PAGBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
