/*
 * Runs a native feed load for one slot. load posts to the main handler, which creates a fresh
 * AdMobFeedAdEntry and lets it load with this loader as its listener. A loaded entry is passed on
 * as a one-element list through loadSuccess. A failure is passed on through loadFail with the
 * SDK's error code and message.
 */
package io.dcloud.sdk.poly.adapter.google;

import android.app.Activity;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;

import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;
import io.dcloud.sdk.core.util.MainHandlerUtil;

import java.util.ArrayList;

public class AdMobFeedAdLoader extends DCBaseAOLLoader implements AdMobFeedAdEntry.AdLoadListener {

    public AdMobFeedAdEntry feedAdEntry;

    public AdMobFeedAdLoader(DCloudAOLSlot slot, Activity activity) {
        super(slot, activity);
    }

    @Override
    public String getType() {
        return "gg";
    }

    @Override
    public void init(String appId, String appKey) {
        AdMobInit.getInstance().init(getActivity());
    }

    @Override
    public void load() {
        MainHandlerUtil.getMainHandler().post(() -> loadFeedAd());
    }

    private void loadFeedAd() {
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getSlotId());
        // Each load replaces the previous entry, so onAdLoaded reports whichever entry was created
        // last.
        feedAdEntry = new AdMobFeedAdEntry(getSlot(), getActivity());
        feedAdEntry.load(builder, this);
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onAdLoadFail(LoadAdError loadAdError) {
        loadFail(loadAdError.getCode(), loadAdError.getMessage());
    }

    @Override
    public void onAdLoaded() {
        ArrayList list = new ArrayList<>();
        list.add(feedAdEntry);
        loadSuccess(list);
    }
}
