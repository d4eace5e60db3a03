/*
 * Maps integer mediation error codes to fixed messages and wraps each code with its message in a
 * PAGErrorModel.
 */
package com.bytedance.sdk.openadsdk.mediation.constant;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

public class MediationErrors {
    public static PAGErrorModel getErrorModel(int code) {
        return new PAGErrorModel(code, getErrorMessage(code));
    }

    public static String getErrorMessage(int code) {
        // Code 72001 is tested before the switch; any code outside the four handled ones,
        // including 0 or a negative, falls back to "not fill".
        if (code == 72001) {
            return "adapter not exist";
        }
        switch (code) {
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
