/*
 * Supplies two shared background executors for mediation work: a lazily built thread pool for
 * NamedRunnable tasks and a dedicated HandlerThread with its Handler, started when the class
 * loads. getHandler restarts the handler thread if it has died or never started. A handler fetched
 * again after such a restart is bound to the new looper.
 */
package com.bytedance.sdk.openadsdk.mediation.executor;

import android.os.Handler;
import android.os.HandlerThread;

import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.ThreadPools;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MediationThreads {
    private static HandlerThread handlerThread;
    private static Handler handler;
    private static volatile ThreadPoolExecutor threadPool;

    static {
        startHandlerThread();
    }

    private static void createThreadPool() {
        if (threadPool == null) {
            synchronized (ThreadPools.class) {
                if (threadPool == null) {
                    // Two core threads that may time out after 10 idle seconds; with an unbounded
                    // LinkedBlockingQueue, tasks beyond the two running ones wait in the queue.
                    // The lock is taken on ThreadPools.class, which that library class also owns.
                    threadPool = new ThreadPoolExecutor(2, Integer.MAX_VALUE, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue(), ThreadPools.defaultPolicy());
                    threadPool.allowCoreThreadTimeOut(true);
                }
            }
        }
    }

    public static void execute(NamedRunnable namedRunnable) {
        if (threadPool == null) {
            createThreadPool();
        }
        ThreadPoolExecutor threadPoolExecutor = threadPool;
        if (threadPoolExecutor != null) {
            threadPoolExecutor.execute(namedRunnable);
        }
    }

    public static void startHandlerThread() {
        try {
            // The second argument is the thread priority. A failure here is only printed, leaving
            // handler null or bound to a dead thread, which isHandlerReady detects on the next
            // getHandler call so the start is retried.
            HandlerThread newThread = new HandlerThread("csj_mediation", -19);
            handlerThread = newThread;
            newThread.start();
            handler = new Handler(handlerThread.getLooper());
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    private static boolean isHandlerReady() {
        HandlerThread currentThread = handlerThread;
        return (currentThread == null || !currentThread.isAlive() || handler == null) ? false : true;
    }

    public static Handler getHandler() {
        if (!isHandlerReady()) {
            startHandlerThread();
        }
        return handler;
    }
}
