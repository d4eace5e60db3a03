/*
 * Entry point of the adapter: it maps a slot type to a loader for the PAG SDK, reports versions
 * and forwards privacy settings to PGInit.
 */
package io.dcloud.sdk.poly.adapter.pg;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

import io.dcloud.sdk.core.adapter.IAdAdapter;
import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;

import java.util.Map;

public class PGADAdapter implements IAdAdapter {
    @Override
    public DCBaseAOLLoader getAd(Activity act, DCloudAOLSlot dcloudAOLSlot) {
        // Type 9 gives a rewarded loader, 4 a native feed loader, 1 a splash loader and 15 an
        // interstitial loader; any other type returns null.
        if(dcloudAOLSlot.getType() == 9) {
            return new PGRewardAd(dcloudAOLSlot, act);
        } else if(dcloudAOLSlot.getType() == 4) {
            return new PGFeedAdLoader(dcloudAOLSlot, act);
        } else if(dcloudAOLSlot.getType() == 1) {
            return new PGSplashAd(dcloudAOLSlot, act);
        } else if(dcloudAOLSlot.getType() == 15) {
            return new PGFullScreenAd(dcloudAOLSlot, act);
        }
        return null;
    }

    @Override
    public String getAdapterSDKVersion() {
        return "1.9.9.81924";
    }


    @Override
    public String getSDKVersion() {
        // Read from the linked SDK at run time, unlike the fixed adapter version above.
        return PAGSdk.getSDKVersion();
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public void setPersonalAd(boolean isAd) {

    }

    @Override
    public void updatePrivacyConfig(Map<String, Boolean> args) {
        PGInit.getInstance().updatePrivacyConfig(args);
    }
}
