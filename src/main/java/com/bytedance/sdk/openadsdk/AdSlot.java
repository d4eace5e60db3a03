package com.bytedance.sdk.openadsdk;

import android.os.Bundle;

import org.json.JSONArray;

import java.util.UUID;

/**
 * One ad request: the code id, the ad type and the sizes and extras asked for. Each built slot has
 * its own link id, so the events of one load can be told from those of another.
 */
public class AdSlot {
    /**
     * These are the type codes a slot can carry. 0 means no type was set, since it is the
     * builder's default.
     */
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_INTERSTITIAL = 2;
    public static final int TYPE_APP_OPEN = 3;
    public static final int TYPE_NATIVE = 5;
    public static final int TYPE_REWARD = 7;

    private final String codeId;
    /**
     * Never taken from the builder, so two slots built from one builder still get different link
     * ids.
     */
    private final String linkId;
    private final int durationSlotType;
    private final float expressViewAcceptedWidth;
    private final float expressViewAcceptedHeight;
    private final Bundle networkExtrasBundle;
    // Set by the bidding loader on its own thread and read by the net call it then makes.
    private volatile JSONArray biddingTokens;

    /**
     * The builder's values are copied, so changing the builder afterwards leaves this slot as it
     * was. The extras bundle itself is shared, not copied.
     */
    private AdSlot(Builder builder) {
        this.codeId = builder.codeId;
        // A random UUID string, 36 characters with hyphens, made fresh for every slot.
        this.linkId = UUID.randomUUID().toString();
        this.durationSlotType = builder.durationSlotType;
        this.expressViewAcceptedWidth = builder.expressViewAcceptedWidth;
        this.expressViewAcceptedHeight = builder.expressViewAcceptedHeight;
        this.networkExtrasBundle = builder.networkExtrasBundle;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getLinkId() {
        return linkId;
    }

    /**
     * One of the TYPE_ constants; 0 when the builder was given none.
     */
    public int getDurationSlotType() {
        return durationSlotType;
    }

    /**
     * The extras handed on to the networks' adapters; null when none were set.
     */
    public Bundle getNetworkExtrasBundle() {
        return networkExtrasBundle;
    }

    /**
     * The builder does not set this, so it stays null until this is called. It is the only field
     * that can change after build.
     */
    public void setBiddingTokens(JSONArray biddingTokens) {
        this.biddingTokens = biddingTokens;
    }

    public JSONArray getBiddingTokens() {
        return biddingTokens;
    }

    public float getExpressViewAcceptedWidth() {
        return expressViewAcceptedWidth;
    }

    public float getExpressViewAcceptedHeight() {
        return expressViewAcceptedHeight;
    }

    public static class Builder {
        private String codeId;
        private int durationSlotType;
        private float expressViewAcceptedWidth;
        private float expressViewAcceptedHeight;
        private Bundle networkExtrasBundle;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setDurationSlotType(int durationSlotType) {
            this.durationSlotType = durationSlotType;
            return this;
        }

        /**
         * Both sizes stay 0 when this is never called.
         */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.expressViewAcceptedWidth = width;
            this.expressViewAcceptedHeight = height;
            return this;
        }

        public Builder setNetworkExtrasBundle(Bundle networkExtrasBundle) {
            this.networkExtrasBundle = networkExtrasBundle;
            return this;
        }

        /**
         * Each call gives a new slot with a fresh link id.
         */
        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
