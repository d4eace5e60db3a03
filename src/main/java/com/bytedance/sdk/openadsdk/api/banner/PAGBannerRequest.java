package com.bytedance.sdk.openadsdk.api.banner;

import com.bytedance.sdk.openadsdk.api.PAGRequest;

/**
 * Request for a banner ad of a given size.
 */
public class PAGBannerRequest extends PAGRequest {
    private final PAGBannerSize adSize;

    /**
     * The size is fixed here. A null size leaves a mediation load unsized.
     */
    public PAGBannerRequest(PAGBannerSize adSize) {
        this.adSize = adSize;
    }

    public PAGBannerSize getAdSize() {
        return adSize;
    }
}
