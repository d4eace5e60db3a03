package com.bytedance.sdk.openadsdk.mediation.constant;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

public class MediationErrors {
    public static PAGErrorModel getErrorModel(int i) {
        return new PAGErrorModel(i, getErrorMessage(i));
    }

    /**
     * Codes 72001 and 71001 to 71003 have fixed messages. Any other code, including 0 or a
     * negative one, reads "not fill".
     */
    public static String getErrorMessage(int i) {
        if (i == 72001) {
            return "adapter not exist";
        }
        switch (i) {
            case 71001:
                return "mediation load timeout";
            case 71002:
                return "load ad all fail";
            case 71003:
                return "ad expired";
            default:
                return "not fill";
        }
    }
}
