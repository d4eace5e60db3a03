package com.bytedance.sdk.component.thread;

/**
 * A task with a name, so that logs can tell which task ran or was turned away.
 */
public abstract class NamedRunnable implements Runnable {
    private final String name;

    /**
     * This name is what the rejection log shows. Null prints as "null".
     */
    public NamedRunnable(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
