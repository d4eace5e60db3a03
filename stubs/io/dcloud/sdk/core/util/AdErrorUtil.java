// Stand-in for the host ad SDK: the texts of the host's own error codes.
package io.dcloud.sdk.core.util;

/**
 * Maps the host's error codes to messages.
 */
public class AdErrorUtil {

    public static String getErrorMsg(int code) {
        switch (code) {
            case -5008:
                return "ad not loaded or no longer valid";
            case -5014:
                return "no activity to show the ad in";
            default:
                return "unknown error " + code;
        }
    }
}
