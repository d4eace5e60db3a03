package com.bytedance.sdk.openadsdk.utils;

import java.util.UUID;

/**
 * Makes the ids that tell events apart.
 */
public class IdGenerator {

    /**
     * A new random UUID string for each call.
     */
    public static String newEventId() {
        // A random version 4 UUID: 36 characters in hex groups 8-4-4-4-12 joined by hyphens.
        return UUID.randomUUID().toString();
    }
}
