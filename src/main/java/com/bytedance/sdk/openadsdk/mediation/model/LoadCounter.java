package com.bytedance.sdk.openadsdk.mediation.model;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import com.bytedance.sdk.openadsdk.core.settings.AdnSettings;

/**
 * Count and finished are atomics, so updates from one thread are seen by readers on others.
 */
public class LoadCounter {
    private AtomicInteger count;
    private int limit;
    private AdnSettings settings;
    private AtomicBoolean finished;

    public LoadCounter(int limit, AdnSettings settings) {
        this.count = new AtomicInteger(0);
        this.finished = new AtomicBoolean(false);
        this.limit = limit;
        this.settings = settings;
    }

    public int getCount() {
        return count.get();
    }

    /**
     * Plain set, not an increment: concurrent callers overwrite each other and the last write
     * wins.
     */
    public void setCount(int count) {
        this.count.set(count);
    }

    public AdnSettings getSettings() {
        return settings;
    }

    public boolean isFinished() {
        return finished.get();
    }

    public void setFinished(boolean finished) {
        this.finished.set(finished);
    }
}
