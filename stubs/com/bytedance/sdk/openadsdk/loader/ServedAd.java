// Stand-in for the SDK's own ad network: what every ad it serves carries (slot, request id,
// show state) and where its auction notices go.
package com.bytedance.sdk.openadsdk.loader;

import android.app.Activity;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.api.PAGRequest;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One served ad's common part. Its media extra info is the request's extra info plus a fresh
 * "request_id".
 */
final class ServedAd {
    static final String ADN_NAME = "pangle";
    static final int ERROR_NO_ACTIVITY = 40020;
    static final int ERROR_SHOWN = 40021;

    final String slotId;
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    private boolean shown;

    ServedAd(String slotId, PAGRequest request) {
        this.slotId = slotId;
        if (request != null && request.getExtraInfo() != null) {
            mediaExtraInfo.putAll(request.getExtraInfo());
        }
        mediaExtraInfo.put("request_id", UUID.randomUUID().toString());
    }

    Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>(mediaExtraInfo);
    }

    /**
     * Null when a full-screen ad may be shown now, which marks it shown; otherwise why not. Each
     * ad shows once.
     */
    PAGErrorModel startShow(Activity activity) {
        if (activity == null) {
            return new PAGErrorModel(ERROR_NO_ACTIVITY, "activity is null");
        }
        if (shown) {
            return new PAGErrorModel(ERROR_SHOWN, "ad already shown");
        }
        shown = true;
        return null;
    }

    void notifyPrice(Double price) {
        Logger.log(ADN_NAME, "price ", slotId, " ", price);
    }

    void notifyWin(Double price) {
        Logger.log(ADN_NAME, "win ", slotId, " ", price);
    }

    void notifyLoss(Double price, String lossNotifyType, String adnId) {
        Logger.log(ADN_NAME, "loss ", slotId, " ", price, " ", lossNotifyType, " ", adnId);
    }
}
