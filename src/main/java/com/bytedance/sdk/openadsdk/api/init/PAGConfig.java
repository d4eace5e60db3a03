package com.bytedance.sdk.openadsdk.api.init;

/**
 * What the SDK starts with. The privacy choices are app-wide and may change at any time; -1 means
 * the app has not said.
 */
public class PAGConfig {
    /**
     * These are static and volatile, so a change made on any thread is seen by later reads. They
     * are not part of a built config.
     */
    private static volatile int childDirected = -1;
    private static volatile int gdprConsent = -1;
    private static volatile int doNotSell = -1;

    private final String appId;

    private PAGConfig(Builder builder) {
        this.appId = builder.appId;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Any int is stored as given. It is not checked against -1 or any other value.
     */
    public static void setChildDirected(int childDirected) {
        PAGConfig.childDirected = childDirected;
    }

    public static void setGDPRConsent(int gdprConsent) {
        PAGConfig.gdprConsent = gdprConsent;
    }

    public static void setDoNotSell(int doNotSell) {
        PAGConfig.doNotSell = doNotSell;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public PAGConfig build() {
            return new PAGConfig(this);
        }
    }
}
