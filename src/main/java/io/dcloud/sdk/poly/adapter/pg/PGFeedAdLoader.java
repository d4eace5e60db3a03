/*
 * Loads one native feed ad. init stores the app id, and load starts the SDK through PGInit. Once
 * the SDK is ready, load requests a native ad for the slot id with this object as listener. A
 * loaded ad is wrapped in a PGFeedAdEntry, and failures from either the SDK start or the ad load
 * go to loadFail.
 */
package io.dcloud.sdk.poly.adapter.pg;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;

import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;

import java.util.ArrayList;

public class PGFeedAdLoader extends DCBaseAOLLoader implements PAGNativeAdLoadListener{

    public String appId;

    public PGFeedAdLoader(DCloudAOLSlot dcloudAOLSlot, Activity activity) {
        super(dcloudAOLSlot, activity);
    }

    @Override
    public void init(String appId, String appKey) {
        this.appId = appId;
    }

    @Override
    public void load() {
        // init must run first: with no app id, PGInit fails at once and the load ends in loadFail.
        PGInit.getInstance().init(getActivity(), appId, new PAGSdk.PAGInitCallback() {
            @Override
            public void success() {
                PAGNativeRequest request = new PAGNativeRequest();
                PAGNativeAd.loadAd(getSlotId(), request, PGFeedAdLoader.this);
            }

            @Override
            public void fail(int code, String msg) {
                loadFail(code, msg);
            }
        });
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String getType() {
        return "pg";
    }

    @Override
    public void onAdLoaded(PAGNativeAd pagNativeAd) {
        // The base class takes a list, which here holds one entry per loaded ad.
        ArrayList entrys = new ArrayList<>();
        PGFeedAdEntry entry = new PGFeedAdEntry(getSlot(), getActivity());
        entry.setAdEntry(pagNativeAd);
        entrys.add(entry);
        loadSuccess(entrys);
    }

    @Override
    public void onError(int code, String message) {
        loadFail(code, message);
    }

    @Override
    public void destroy() {

    }
}
