package com.bytedance.sdk.openadsdk.api.nativeAd;

/**
 * An image of a native ad, given by its URL.
 */
public class PAGImageItem {
    private final String imageUrl;

    /**
     * The URL is kept as given, with no check, and may be null.
     */
    public PAGImageItem(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
