/*
 * Chained option holder for a load. enabled defaults to false, while timeout and retryCount are 0
 * until set. Nothing is validated, so negative values are stored as given.
 */
package com.bytedance.sdk.openadsdk.mediation.model;

public class LoadOptions {
    private long timeout;
    private int retryCount;
    private boolean enabled = false;

    public LoadOptions setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public LoadOptions setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public LoadOptions setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getTimeout() {
        return timeout;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
