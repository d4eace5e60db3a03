/*
 * Describes an integer range with a minimum, a maximum, a step and a mode. mode defaults to 1, and
 * the other three are 0 until set. The setters chain and store values as given, so nothing
 * enforces min <= max or a positive step.
 */
package com.bytedance.sdk.openadsdk.mediation.model;

public class RangeConfig {
    private int minValue;
    private int maxValue;
    private int step;
    private int mode = 1;

    public RangeConfig setMinValue(int minValue) {
        this.minValue = minValue;
        return this;
    }

    public RangeConfig setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public RangeConfig setStep(int step) {
        this.step = step;
        return this;
    }

    public RangeConfig setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getStep() {
        return step;
    }

    public int getMode() {
        return mode;
    }
}
