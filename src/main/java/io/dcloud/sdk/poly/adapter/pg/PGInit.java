/*
 * Starts the PAG SDK once for all loaders and passes the result to a caller's callback. When the
 * SDK already reports a successful start, init skips PAGSdk.init and calls success straight away.
 * Otherwise it starts the SDK with the given app id and forwards success or failure.
 */
package io.dcloud.sdk.poly.adapter.pg;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

import java.util.Map;

public class PGInit {
    public static volatile PGInit instance;

    public static PGInit getInstance() {
        if (instance == null) {
            synchronized (PGInit.class) {
                if (instance == null) {
                    instance = new PGInit();
                }
            }
        }
        return instance;
    }


    public void init(Context context, String appId, PAGSdk.PAGInitCallback callback) {
        // A null context or an empty app id fails at once, as PAGSdk.init does.
        if(context == null || TextUtils.isEmpty(appId)) {
            if(callback != null) {
                // The message tells which check failed; context is tested first, so a null context
                // with an empty id reports the context.
                callback.fail(PAGSdk.INIT_ERROR, context == null ? "context is null" : "app id is empty");
            }
            return;
        }
        if(!PAGSdk.isInitSuccess()) {
            PAGSdk.init(context, new PAGConfig.
                    Builder()
                    .appId(appId)
                    .build(), new PAGSdk.PAGInitCallback() {
                // Each wrapper method checks the caller's callback for null, so init can also be
                // used just to start the SDK.
                @Override
                public void success() {
                    if(callback != null) {
                        callback.success();
                    }
                }

                @Override
                public void fail(int code, String msg) {
                    if(callback != null) {
                        callback.fail(code, msg);
                    }
                }
            });
        } else if(callback != null){
            callback.success();
        }
    }

    public void updatePrivacyConfig(Map<String, Boolean> args) {
        // Sets fixed values for child-directed, GDPR consent and do-not-sell on the SDK config,
        // whatever the map holds.
        PAGConfig.setChildDirected(0);
        PAGConfig.setGDPRConsent(1);
        PAGConfig.setDoNotSell(1);
    }
}
