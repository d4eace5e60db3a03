// Stand-in for the host ad SDK: the handler of the main thread.
package io.dcloud.sdk.core.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands out a Handler on the main looper.
 */
public class MainHandlerUtil {

    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
