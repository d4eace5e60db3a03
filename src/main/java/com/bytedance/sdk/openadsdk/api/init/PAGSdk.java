package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.settings.SettingsManager;
import com.bytedance.sdk.openadsdk.core.settings.SettingsService;
import com.bytedance.sdk.openadsdk.mediation.event.MediationEventReporter;
import com.bytedance.sdk.openadsdk.mediation.init.MediationInitializer;
import com.bytedance.sdk.openadsdk.multipro.MultiProcessConfig;

import org.json.JSONObject;

/**
 * The SDK's start: init must succeed before ads load through the mediation.
 */
public class PAGSdk {
    private static final String SDK_VERSION = "6.2.0.5";
    public static final int INIT_ERROR = 4000;

    /**
     * Set only after every init step has run. It is volatile so isInitSuccess sees it from other
     * threads.
     */
    private static volatile boolean initSuccess;

    public interface PAGInitCallback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * Runs on the calling thread: keeps the app context and app id, loads the mediation settings,
     * starts the mediation's adapters, reports the start and then calls success. A second call
     * after a success only calls success again. The callback may be null.
     */
    public static synchronized void init(Context context, PAGConfig config, PAGInitCallback callback) {
        // Init holds the class lock. A call that waited on a running init finds the flag set and
        // returns at once.
        if (initSuccess) {
            if (callback != null) {
                callback.success();
            }
            return;
        }
        long startTime = SystemClock.elapsedRealtime();
        // A null config counts as an empty app id.
        String appId = config != null ? config.getAppId() : null;
        // An early failure leaves initSuccess false, so a later call runs init again.
        if (context == null || TextUtils.isEmpty(appId)) {
            if (callback != null) {
                callback.fail(INIT_ERROR, context == null ? "context is null" : "app id is empty");
            }
            return;
        }
        // The context must be stored before the initializer runs, because the initializer is given
        // AppContext's copy.
        AppContext.setContext(context);
        AdSdkManager.getInstance().setAppId(appId);

        JSONObject settings = SettingsService.fetchSettings(context, appId);
        // If no settings come back, the old settings are kept and init goes on.
        if (settings != null) {
            SettingsManager.getInstance().updateSettings(settings);
        }
        MediationInitializer.getInstance().initialize(AppContext.getContext());

        ApplicationInfo appInfo = context.getApplicationInfo();
        boolean debuggable = (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // ApplicationInfo.minSdkVersion exists only from API 24. Below that, 0 is reported.
        int minSdkVersion = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? appInfo.minSdkVersion : 0;
        // Reports no texture view and no APM init, and the start as the app's own call.
        MediationEventReporter.reportSdkInfo(context, SystemClock.elapsedRealtime() - startTime,
                MultiProcessConfig.isMultiProcess(), debuggable, false, true,
                minSdkVersion, appInfo.targetSdkVersion, false, true);

        // Set last, so an exception from any step above leaves init able to run again.
        initSuccess = true;
        if (callback != null) {
            callback.success();
        }
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }
}
