// Stand-in for the host ad SDK: the listener types through which the host hears loads and ad events.
package io.dcloud.sdk.core.api;

import io.dcloud.sdk.core.module.DCBaseAOL;

import org.json.JSONObject;

import java.util.List;

/**
 * Holds the host's listener types.
 */
public interface AOLLoader {

    /** Hears a loader's result; set with DCBaseAOLLoader.setLoadListener. */
    interface LoadListener {
        /** The load filled; {@code ads} holds the feed entries, and is empty for splash and full-screen ads. */
        void onLoadSuccess(List<DCBaseAOL> ads);

        void onLoadFail(int code, String message);
    }

    /** Hears a splash or full-screen ad's events; set with DCBaseAOLLoader.setVideoAdCallback. */
    interface VideoAdInteractionListener {
        void onShow();

        void onClick();

        void onClose();

        void onShowError(int code, String message);
    }

    /** A video listener that also hears rewards. */
    interface RewardVideoAdInteractionListener extends VideoAdInteractionListener {
        void onReward(JSONObject extra);
    }

    /** Hears a feed entry's events; set with DCBaseAOL.setFeedAdCallback. */
    interface FeedAdInteractionListener {
        void onRenderSuccess();

        void onRenderFail();

        void onShow();

        void onShowError();

        void onClicked();

        void onClosed(String reason);
    }
}
