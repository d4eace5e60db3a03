/*
 * One NetworkManager is created on first use, with the volatile field checked before and inside
 * the lock, so every caller of getNetClient shares the same NetClient.
 */
package com.bytedance.sdk.openadsdk.network;

import com.bytedance.sdk.component.net.NetClient;

/**
 * Holds the SDK's one HTTP client.
 */
public class NetworkManager {
    private static volatile NetworkManager instance;

    private final NetClient netClient = new NetClient();

    private NetworkManager() {
    }

    public static NetworkManager getInstance() {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager();
                }
            }
        }
        return instance;
    }

    public NetClient getNetClient() {
        return netClient;
    }
}
