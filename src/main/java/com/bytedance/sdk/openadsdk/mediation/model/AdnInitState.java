/*
 * Records the result of initializing one ad network: the adapter used, its config item, a state
 * code, an error code and message, and a duration. Callers fill it in with the chained setters and
 * read it back through the getters. The class gives no meaning to the state values and does not
 * tie the fields to one another, so a state and an error code can be set independently of each
 * other.
 */
package com.bytedance.sdk.openadsdk.mediation.model;

import com.bytedance.sdk.openadsdk.core.settings.AdnConfig;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdapter;

/**
 * Chained setters for one network's init entry. Fields stay null or 0 until set, including
 * duration.
 */
public class AdnInitState {
    private PAGMAdapter adapter;
    private AdnConfig.AdnItem adnItem;
    /**
     * These are plain fields with no volatile or locking, so any sharing across threads needs
     * synchronization outside this class.
     */
    private int state;
    private String errorMessage;
    private int errorCode;
    private long duration;

    public AdnInitState setAdapter(PAGMAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public AdnInitState setAdnItem(AdnConfig.AdnItem adnItem) {
        this.adnItem = adnItem;
        return this;
    }

    public AdnInitState setState(int state) {
        this.state = state;
        return this;
    }

    public AdnInitState setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public AdnInitState setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    public AdnInitState setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public PAGMAdapter getAdapter() {
        return adapter;
    }

    public AdnConfig.AdnItem getAdnItem() {
        return adnItem;
    }

    public int getState() {
        return state;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public long getDuration() {
        return duration;
    }
}
