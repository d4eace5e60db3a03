// Stand-in for the host ad SDK: the base class of an adapter's loader for one slot.
package io.dcloud.sdk.core.module;

import android.app.Activity;
import android.view.ViewGroup;

import io.dcloud.sdk.core.api.AOLLoader;
import io.dcloud.sdk.core.entry.DCloudAOLSlot;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the ad of one slot. The host sets a load listener (and a video callback for splash and
 * full-screen ads), calls init and load, and shows the ad once the listener heard of success.
 * loadSuccess and loadFail reach the load listener on the thread that calls them.
 */
public abstract class DCBaseAOLLoader {

    private final DCloudAOLSlot slot;
    private final Activity activity;
    private AOLLoader.LoadListener loadListener;
    private AOLLoader.VideoAdInteractionListener videoAdCallback;

    public DCBaseAOLLoader(DCloudAOLSlot slot, Activity activity) {
        this.slot = slot;
        this.activity = activity;
    }

    public abstract String getType();

    public abstract void init(String appId, String appKey);

    public abstract void load();

    public abstract boolean isValid();

    public abstract void destroy();

    /** Does nothing unless a loader overrides it. */
    public void show(Activity activity) {
    }

    /** Does nothing unless a loader overrides it. */
    public void showIn(ViewGroup container) {
    }

    public Activity getActivity() {
        return activity;
    }

    public DCloudAOLSlot getSlot() {
        return slot;
    }

    public String getSlotId() {
        return slot.getSlotId();
    }

    public void setLoadListener(AOLLoader.LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public AOLLoader.VideoAdInteractionListener getVideoAdCallback() {
        return videoAdCallback;
    }

    public void setVideoAdCallback(AOLLoader.VideoAdInteractionListener videoAdCallback) {
        this.videoAdCallback = videoAdCallback;
    }

    /** A splash or full-screen ad filled: the listener hears an empty list. */
    protected void loadSuccess() {
        loadSuccess(new ArrayList<>());
    }

    /** Feed entries filled. */
    protected void loadSuccess(List<DCBaseAOL> ads) {
        if (loadListener != null) loadListener.onLoadSuccess(ads);
    }

    protected void loadFail(int code, String message) {
        if (loadListener != null) loadListener.onLoadFail(code, message);
    }
}
