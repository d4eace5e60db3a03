package com.bytedance.sdk.openadsdk.mediation.model;

import com.bytedance.sdk.openadsdk.core.settings.AdnConfig;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;

/**
 * Chained setters for one network's init entry. Fields stay null or 0 until set, including
 * timeoutMillis.
 */
public class AdnInitState {
    private PAGMAdapter adapter;
    private AdnConfig.Strategy strategy;
    private int sequence;
    private String tag;
    private int weight;
    private long timeoutMillis;

    public AdnInitState setAdapter(PAGMAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public AdnInitState setStrategy(AdnConfig.Strategy strategy) {
        this.strategy = strategy;
        return this;
    }

    public AdnInitState setSequence(int sequence) {
        this.sequence = sequence;
        return this;
    }

    public AdnInitState setWeight(int weight) {
        this.weight = weight;
        return this;
    }

    public AdnInitState setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public AdnInitState setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        return this;
    }

    public PAGMAdapter getAdapter() {
        return adapter;
    }

    public AdnConfig.Strategy getStrategy() {
        return strategy;
    }

    public int getSequence() {
        return sequence;
    }

    public int getWeight() {
        return weight;
    }

    public String getTag() {
        return tag;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }
}
