/*
 * Maps the device's active network to a short lowercase name, using NetworkCapabilities on API 23
 * and above and NetworkInfo below that.
 */
package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.Locale;

/**
 * String helpers for the SDK's reports.
 */
public class StringUtils {

    /**
     * The active network's kind: "wifi", "mobile", "ethernet", "none" when there is no active
     * network, "unknown" when it cannot be told (no context, or no network state permission).
     */
    public static String getNetworkTypeName(Context context) {
        if (context == null) {
            return "unknown";
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return "unknown";
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = cm.getActiveNetwork();
                NetworkCapabilities caps = network != null ? cm.getNetworkCapabilities(network) : null;
                // This covers both a missing active network and a network whose capabilities are
                // unavailable.
                if (caps == null) {
                    return "none";
                }
                // The first match wins, checked in the order wifi, cellular, ethernet. Any other
                // transport gives "unknown".
                if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return "wifi";
                }
                if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return "mobile";
                }
                if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    return "ethernet";
                }
                return "unknown";
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            // getTypeName returns names such as "WIFI". Locale.ROOT keeps the lowercasing the same
            // under every device locale.
            return info.getTypeName().toLowerCase(Locale.ROOT);
        } catch (Throwable t) {
            // Throwable also catches the SecurityException thrown without the network state
            // permission, so this method never throws.
            return "unknown";
        }
    }
}
