/*
 * Sends a batch of client-side bid URLs as separate network requests and only logs each outcome.
 * getInstance returns one lazily created instance for the process. sendBidRequests builds one URL
 * request per entry from the shared network client and enqueues it with a logging callback, so the
 * caller gets no result back.
 */
package com.bytedance.sdk.openadsdk.mediation.bidding2;

import com.bytedance.sdk.component.net.NetResponse;
import com.bytedance.sdk.component.net.callback.NetCallback;
import com.bytedance.sdk.component.net.executor.BaseRequest;
import com.bytedance.sdk.component.net.executor.UrlRequest;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.network.NetworkManager;

import java.io.IOException;
import java.util.List;

public class BiddingClient {
    /**
     * volatile makes the fully built object visible to threads that read it outside the lock in
     * getInstance.
     */
    private static volatile BiddingClient instance;

    private BiddingClient() {

    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building one.
     */
    public static BiddingClient getInstance() {
        if (null == instance) {
            synchronized (BiddingClient.class) {
                if (null == instance) {
                    instance = new BiddingClient();
                }
            }
        }
        return instance;
    }

    /**
     * urls must be non-null. An empty list sends nothing, and a URL that appears twice is sent
     * twice.
     */
    public void sendBidRequests(List<String> urls) {
        for (String url : urls) {
            UrlRequest request = NetworkManager.getInstance().getNetClient().newUrlRequest();
            request.setUrl(url);
            request.enqueue(new NetCallback() {
                @Override
                public void onResponse(BaseRequest call, NetResponse response) {
                    Logger.d("client bidding success", response.getBody());
                }

                @Override
                public void onFailure(BaseRequest call, IOException ioe) {
                    Logger.d("client bidding fail", ioe.toString());
                }
            });
        }
    }
}
