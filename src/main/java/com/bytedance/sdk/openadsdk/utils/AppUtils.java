package com.bytedance.sdk.openadsdk.utils;

import android.content.Context;
import android.os.Build;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AppContext;

import java.util.Locale;

/**
 * Facts about the device and the app, for the SDK's reports.
 */
public class AppUtils {
    private static final String TAG = "AppUtils";

    /**
     * The Android release, e.g. "14".
     */
    public static String getOsVersion() {
        // A display string such as "14", not the API level (34 for that release).
        return Build.VERSION.RELEASE;
    }

    /**
     * The default locale, e.g. "en_US".
     */
    public static String getDeviceLocale() {
        // Locale.toString joins parts with "_", e.g. "en_US", not the "en-US" tag form.
        return Locale.getDefault().toString();
    }

    /**
     * The app's version name, or "" when no context has been set or it cannot be read.
     */
    public static String getAppVersion() {
        Context context = AppContext.getContext();
        if (context == null) {
            return "";
        }
        try {
            // Flag 0 asks for no extra package details. A missing package lands in the catch as
            // "".
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName != null ? versionName : "";
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * Logged at debug level under the "AppUtils" tag.
     */
    public static void log(String msg) {
        Logger.d(TAG, msg);
    }

    /**
     * Hidden strings are kept as they are written: this returns its argument unchanged.
     */
    public static String decode(String value) {
        return value;
    }
}
