/*
 * Performs an HTTP GET and delivers the outcome to a callback. enqueue hands a task to the
 * NetClient's pool; on that thread execute opens the connection, checks the status, reads the body
 * as UTF-8 and always disconnects. Exceptions raised along the way become onFailure, and a result
 * becomes onResponse.
 */
package com.bytedance.sdk.component.net.executor;

import com.bytedance.sdk.component.net.NetClient;
import com.bytedance.sdk.component.net.NetResponse;
import com.bytedance.sdk.component.net.callback.NetCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/**
 * An HTTP GET of one URL.
 */
public class UrlRequest extends BaseRequest {
    /**
     * Used as both the connect timeout and the read timeout, so each phase may take up to 10 s.
     */
    private static final int TIMEOUT_MS = 10000;

    public UrlRequest(NetClient client) {
        super(client);
    }

    public void setUrl(String url) {
        // url is volatile in BaseRequest, so the pool thread sees a value set on another thread.
        // It is read only when the task runs, so set it before enqueue.
        this.url = url;
    }

    /**
     * Sends the GET on the client's thread and tells the callback there: onResponse with the body
     * for a 2xx status, onFailure for any other status or an I/O error. A null callback is allowed.
     */
    public void enqueue(final NetCallback callback) {
        client.execute(new Runnable() {
            @Override
            public void run() {
                NetResponse response;
                try {
                    response = execute();
                } catch (IOException | RuntimeException e) {
                    if (callback != null) {
                        callback.onFailure(UrlRequest.this, e instanceof IOException ? (IOException) e : new IOException(e));
                    }
                    // Returns here so that onResponse is never called after a failure.
                    return;
                }
                if (callback != null) {
                    callback.onResponse(UrlRequest.this, response);
                }
            }
        });
    }

    private NetResponse execute() throws IOException {
        if (url == null) {
            // A missing url is reported through onFailure rather than as a NullPointerException.
            throw new IOException("no url");
        }
        URLConnection urlConnection = new URL(url).openConnection();
        // For example, a file: URL yields a connection that is not HTTP and fails here. An https:
        // connection is a subclass of HttpURLConnection, so it passes.
        if (!(urlConnection instanceof HttpURLConnection)) {
            throw new IOException("not an http url: " + url);
        }
        HttpURLConnection connection = (HttpURLConnection) urlConnection;
        try {
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // getResponseCode sends the request. A 204 passes the check below; a 304 or a 404
            // fails it.
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("http status " + code + " for " + url);
            }
            return new NetResponse(readBody(connection.getInputStream()));
        } finally {
            // Runs on success and on failure. The body has already been read into memory by this
            // point.
            connection.disconnect();
        }
    }

    private static String readBody(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Reads until end of stream, copying only the bytes filled in each pass.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Closes the stream even if a read throws.
            in.close();
        }
    }
}
