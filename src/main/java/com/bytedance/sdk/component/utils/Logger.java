package com.bytedance.sdk.component.utils;

import android.util.Log;

/**
 * The SDK's one logger.
 */
public class Logger {

    /**
     * Logs at info level: the sub tag, a space, then the message parts joined with nothing between
     * them, e.g. log("T", "stage", "code", 1) logs "stage code1" under "T".
     */
    public static void log(String tag, String subTag, Object... msg) {
        // A null sub tag is written as "null".
        StringBuilder builder = new StringBuilder().append(subTag).append(' ');
        // A null parts array logs just the sub tag and the space.
        if (msg != null) {
            for (Object part : msg) {
                builder.append(part);
            }
        }
        Log.i(tag, builder.toString());
    }

    public static void d(String tag, String msg) {
        // A null message is logged as the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
