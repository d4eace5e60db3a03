package com.bytedance.sdk.openadsdk.multipro;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AppContext;

import java.util.List;

/**
 * Tells whether the SDK runs outside the app's main process, where the database is not its own
 * and table operations go through the provider binder.
 */
public class MultiProcessConfig {
    private static volatile Boolean multiProcess;

    /**
     * True when the current process name differs from the app's main process name. False when no
     * context has been set or a name cannot be read. The answer is kept once known.
     */
    public static boolean isMultiProcess() {
        // The volatile field is read once, so the null check and the return see the same value.
        Boolean cached = multiProcess;
        if (cached != null) {
            return cached;
        }
        Context context = AppContext.getContext();
        if (context == null) {
            // Not cached, so a call made after the context is set still gets a real answer.
            return false;
        }
        String mainProcess = context.getApplicationInfo().processName;
        if (TextUtils.isEmpty(mainProcess)) {
            // An empty processName falls back to the package name, which is the default main
            // process name.
            mainProcess = context.getPackageName();
        }
        String current = getCurrentProcessName(context);
        if (TextUtils.isEmpty(current) || TextUtils.isEmpty(mainProcess)) {
            // Also left uncached, so a later call tries the lookup again.
            return false;
        }
        multiProcess = !current.equals(mainProcess);
        return multiProcess;
    }

    private static String getCurrentProcessName(Context context) {
        // From Android P on, the name is read directly. Older releases scan the running processes
        // for this pid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        // Null when no entry has this pid or the lookup throws.
        return null;
    }
}
