// Stand-in for the Google Mobile Ads SDK: the ad server that answers every load (not a class of the real SDK).
package com.google.android.gms.ads.internal;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import java.util.function.Consumer;

/**
 * Answers a load on the main looper: it fills when the ad unit id is not empty and fails with a
 * LoadAdError otherwise.
 */
public final class AdService {

    private AdService() {
    }

    public static void load(String adUnitId, Runnable fill, Consumer<LoadAdError> fail) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                fail.accept(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "The ad unit id is empty.", AdError.DOMAIN));
            } else {
                fill.run();
            }
        });
    }
}
