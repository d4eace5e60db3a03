// Stand-in for the host ad SDK: the base class of one loaded feed ad entry.
package io.dcloud.sdk.core.module;

import android.app.Activity;
import android.view.View;

import io.dcloud.sdk.core.api.AOLLoader;
import io.dcloud.sdk.core.entry.DCloudAOLSlot;

/**
 * One feed ad: the host sets a feed callback, calls render, then adds getExpressAdView to its layout.
 */
public abstract class DCBaseAOL {

    private final DCloudAOLSlot slot;
    private final Activity activity;
    private AOLLoader.FeedAdInteractionListener feedAdCallback;

    public DCBaseAOL(DCloudAOLSlot slot, Activity activity) {
        this.slot = slot;
        this.activity = activity;
    }

    public abstract String getType();

    public abstract void render();

    public abstract boolean isValid();

    public abstract View getExpressAdView(Activity activity);

    public abstract void destroy();

    public Activity getActivity() {
        return activity;
    }

    public DCloudAOLSlot getSlot() {
        return slot;
    }

    /** The slot's feed layout type. */
    public int getFeedType() {
        return slot.getFeedType();
    }

    public AOLLoader.FeedAdInteractionListener getFeedAdCallback() {
        return feedAdCallback;
    }

    public void setFeedAdCallback(AOLLoader.FeedAdInteractionListener feedAdCallback) {
        this.feedAdCallback = feedAdCallback;
    }
}
