package com.bytedance.sdk.component.thread;

import com.bytedance.sdk.component.utils.Logger;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * What the SDK's thread pools share.
 */
public class ThreadPools {
    private static final String TAG = "ThreadPools";

    private static final RejectedExecutionHandler DEFAULT_POLICY = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
            // Tasks without a name are logged by their toString.
            String name = task instanceof NamedRunnable ? ((NamedRunnable) task).getName() : String.valueOf(task);
            // For example: "task rejected: upload, pool is full".
            Logger.e(TAG, "task rejected: " + name + (executor.isShutdown() ? ", pool is shut down" : ", pool is full"));
        }
    };

    /**
     * Drops a task the pool cannot take and logs its name; the caller is not thrown at.
     */
    public static RejectedExecutionHandler defaultPolicy() {
        // One shared instance serves every pool. It holds no state.
        return DEFAULT_POLICY;
    }
}
