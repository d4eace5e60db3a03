// Stand-in for the Google Mobile Ads SDK: what app-open, interstitial and rewarded ads share (not a class of the real SDK).
package com.google.android.gms.ads.internal;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * A loaded full-screen ad; it can be shown once.
 */
public abstract class FullScreenAd {

    private FullScreenContentCallback callback;
    private boolean shown;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Runs the callbacks of one show in order: showed, impression, the reward (when not null),
     * dismissed. A second show fails with ERROR_CODE_AD_REUSED.
     */
    protected void present(Runnable reward) {
        FullScreenContentCallback callback = this.callback;
        if (shown) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(FullScreenContentCallback.ERROR_CODE_AD_REUSED,
                        "The ad has already been shown.", AdError.DOMAIN));
            }
            return;
        }
        shown = true;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
        if (reward != null) reward.run();
        // Dismissed at once here; in the real SDK, only when the user closes the ad.
        if (callback != null) callback.onAdDismissedFullScreenContent();
    }
}
