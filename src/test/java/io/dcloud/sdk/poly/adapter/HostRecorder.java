/*
 * Stands in for the host app in the ad plug-in tests. It implements the load, rewarded-video, feed
 * and init callbacks and appends a short word for each call to calls, so a test can compare the
 * whole sequence with one string through toString. initAndLoad takes a loader from an adapter
 * through init and load, then idles the main looper so callbacks posted there have run before it
 * returns. loadedAds keeps the list from the latest onLoadSuccess for the feed tests.
 */
package io.dcloud.sdk.poly.adapter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

import io.dcloud.sdk.core.adapter.IAdAdapter;
import io.dcloud.sdk.core.api.AOLLoader;
import io.dcloud.sdk.core.entry.DCloudAOLSlot;
import io.dcloud.sdk.core.module.DCBaseAOL;
import io.dcloud.sdk.core.module.DCBaseAOLLoader;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's side for the plug-in tests: records each call it hears as a short word.
 */
public class HostRecorder implements AOLLoader.LoadListener, AOLLoader.RewardVideoAdInteractionListener,
        AOLLoader.FeedAdInteractionListener, PAGSdk.PAGInitCallback {
    public final List<String> calls = new ArrayList<>();
    /**
     * Replaced by each successful load. Tests reusing one recorder read the entries of the latest
     * load.
     */
    public List<DCBaseAOL> loadedAds;

    public static void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gets the slot's loader from the adapter, sets this as its listeners, inits and loads it.
     */
    public DCBaseAOLLoader initAndLoad(IAdAdapter adapter, Activity activity, DCloudAOLSlot slot) {
        DCBaseAOLLoader loader = adapter.getAd(activity, slot);
        loader.setLoadListener(this);
        loader.setVideoAdCallback(this);
        loader.init("app1", "key");
        loader.load();
        // Callbacks posted to the main looper during init or load run here, so calls is complete
        // on return.
        idleMainLooper();
        return loader;
    }

    @Override
    public String toString() {
        return calls.toString();
    }

    @Override
    public void onLoadSuccess(List<DCBaseAOL> ads) {
        loadedAds = ads;
        // The list size is part of the word, e.g. ok0 for a full-screen load and ok1 for one feed
        // entry.
        calls.add("ok" + ads.size());
    }

    @Override
    public void onLoadFail(int code, String message) {
        calls.add("fail" + code);
    }

    @Override
    public void onShow() {
        calls.add("show");
    }

    @Override
    public void onClick() {
        calls.add("click");
    }

    @Override
    public void onClose() {
        calls.add("close");
    }

    @Override
    public void onShowError(int code, String message) {
        calls.add("err" + code);
    }

    @Override
    public void onReward(JSONObject extra) {
        // The reward extra is recorded as its JSON text, e.g. {"provider":"gg"}.
        calls.add(extra.toString());
    }

    @Override
    public void onRenderSuccess() {
        calls.add("render");
    }

    @Override
    public void onRenderFail() {
        calls.add("renderFail");
    }

    @Override
    public void onShowError() {
        calls.add("showErr");
    }

    /**
     * The feed callbacks onClicked and onClosed record the same words as onClick and onClose, so
     * both kinds of sequence read alike.
     */
    @Override
    public void onClicked() {
        calls.add("click");
    }

    @Override
    public void onClosed(String reason) {
        calls.add("close");
    }

    @Override
    public void success() {
        calls.add("init");
    }

    @Override
    public void fail(int code, String message) {
        // Only the fact of failure is kept; the code and message are dropped.
        calls.add("initFail");
    }
}
