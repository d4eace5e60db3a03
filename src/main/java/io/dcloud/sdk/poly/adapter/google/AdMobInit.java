/*
 * A lazily created, process-wide singleton whose init passes the context to MobileAds.initialize
 * and ignores the completion status. Every loader's init calls it, with no guard against repeated
 * calls.
 */
package io.dcloud.sdk.poly.adapter.google;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

public class AdMobInit {

    public static volatile AdMobInit instance;

    public static AdMobInit getInstance() {
        if (instance == null) {
            synchronized (AdMobInit.class) {
                if (instance == null) {
                    instance = new AdMobInit();
                }
            }
        }
        return instance;
    }
    public void init(Context context) {
        MobileAds.initialize(context, initializationStatus -> {
        });
    }
}
