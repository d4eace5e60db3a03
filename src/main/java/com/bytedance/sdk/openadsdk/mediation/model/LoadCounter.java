/*
 * Tracks loading for one network's settings through an integer state and a done flag, which start
 * at 0 and false, alongside a limit and the settings passed in.
 */
package com.bytedance.sdk.openadsdk.mediation.model;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import com.bytedance.sdk.openadsdk.core.settings.AdnSettings;

/**
 * State and done are atomics, so updates from one thread are seen by readers on others.
 */
public class LoadCounter {
    private AtomicInteger state;
    private int limit;
    private AdnSettings config;
    private AtomicBoolean done;

    public LoadCounter(int limit, AdnSettings config) {
        this.state = new AtomicInteger(0);
        this.done = new AtomicBoolean(false);
        this.limit = limit;
        this.config = config;
    }

    public int getState() {
        return state.get();
    }

    public void setState(int state) {
        // This is a plain set, not a compare-and-set, so when two threads write, the last write
        // wins; there is no atomic increment here.
        this.state.set(state);
    }

    public AdnSettings getConfig() {
        return config;
    }

    public boolean isDone() {
        return done.get();
    }

    public void setDone(boolean done) {
        this.done.set(done);
    }
}
