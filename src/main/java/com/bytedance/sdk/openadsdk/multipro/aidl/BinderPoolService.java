package com.bytedance.sdk.openadsdk.multipro.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs in the app's main process and gives BinderPool the pool binder.
 */
public class BinderPoolService extends Service {
    /**
     * One pool binder per service instance, so every bind receives the same object.
     */
    private final IBinder poolBinder = new BinderPool.PoolBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return poolBinder;
    }
}
