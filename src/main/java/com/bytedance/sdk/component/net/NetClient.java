package com.bytedance.sdk.component.net;

import com.bytedance.sdk.component.net.executor.UrlRequest;
import com.bytedance.sdk.component.thread.ThreadPools;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A plain HTTP client: makes requests and runs them on its own background threads.
 */
public class NetClient {
    private final ThreadPoolExecutor executor;

    public NetClient() {
        // Threads are numbered net_client_1, net_client_2, and so on.
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "net_client_" + count.incrementAndGet());
                // Daemon threads never keep the process alive on their own.
                thread.setDaemon(true);
                return thread;
            }
        };
        // Up to four requests at once; the rest wait in the queue. Idle threads exit after 30 s.
        executor = new ThreadPoolExecutor(4, 4, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                factory, ThreadPools.defaultPolicy());
        // Applies the 30 s keep-alive to the four core threads too, so an idle client holds no
        // threads.
        executor.allowCoreThreadTimeOut(true);
    }

    public UrlRequest newUrlRequest() {
        return new UrlRequest(this);
    }

    /**
     * Runs a request's work on the client's threads.
     */
    public void execute(Runnable task) {
        // The queue has no bound, so a task is turned away only after shutdown. The default policy
        // then logs it and drops it.
        executor.execute(task);
    }
}
