/*
 * Maps a slot's numeric type to a new AdMob-backed loader: splash, rewarded, interstitial or
 * native feed. Any other type yields null. The privacy and personalisation hooks do nothing.
 */
package io.dcloud.sdk.poly.adapter.google;

import android.app.Activity;

import io.dcloud.sdk.core.adapter.IAdAdapter;
import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;

import java.util.Map;

public class AdMobAdAdapter implements IAdAdapter {

    @Override
    public DCBaseAOLLoader getAd(Activity activity, DCloudAOLSlot slot) {

        // Each call builds a fresh loader bound to the given activity and caches nothing, so two
        // calls for one slot load on their own.
        switch (slot.getType()) {
            case 1:
                return new AdMobSplashAd(slot, activity);
            case 9:
                return new AdMobRewardAd(slot, activity);
            case 15:
                return new AdMobFullScreenAd(slot, activity);
            case 4:
                return new AdMobFeedAdLoader(slot, activity);
        }
        return null;
    }
    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public String getSDKVersion() {
        return null;
    }

    @Override
    public String getAdapterSDKVersion() {
        return "1.9.9.81924";
    }

    @Override
    public void updatePrivacyConfig(Map<String, Boolean> config) {

    }

    @Override
    public void setPersonalAd(boolean personal) {

    }
}
