/*
 * Sends form posts to the server without blocking the caller. post signs the parameters on the
 * calling thread and runs the HTTP request on a cached thread pool. It then posts the reply, or
 * the IOException, back to the main looper for the callback. The single instance is created lazily
 * with double-checked locking and shares one executor and one main-thread handler. postForm does
 * the blocking work and can be called on its own from a background thread.
 */
package com.meltavio.sdk.library.net.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meltavio.sdk.library.net.HttpCallback;
import com.meltavio.sdk.library.onlinegame.common.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts signed forms to the game's server on a worker thread and hands each reply to its
 * callback on the main thread.
 */
public class HttpManager {
    /**
     * volatile, so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile HttpManager instance = null;
    /**
     * A cached pool starts a new thread when none is idle, so concurrent requests do not wait for
     * each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns this same instance, for chaining as getInstance().with(ctx).post(...).
     */
    public HttpManager with(Context context) {
        return this;
    }

    public void request(String url, RequestParams params, HttpCallback callback) {
        post(url, params, callback);
    }

    public void post(final String url, RequestParams params, final HttpCallback callback) {
        // build() adds the sign, and the body string is fixed here before the worker starts, so
        // later changes to params do not alter this request.
        final String body = params.build().toString();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only IOException is caught below. That covers connection errors, timeouts
                    // and the non-200 status thrown by postForm.
                    final String result = postForm(url, body);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFinish(result);
                        }
                    });
                } catch (final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e, e.getMessage());
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts a url-encoded form and returns the reply's body; any status but 200 is an IOException.
     */
    public static String postForm(String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // 10 s to connect and 20 s to read; running past either throws an IOException
            // subclass, which reaches onError.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Any status but 200 is a failure, even another 2xx such as 201, with the code in the
            // message, e.g. "HTTP 500".
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            // Reads up to 4096 bytes at a time until read returns -1 at the end of the stream.
            for (int n; (n = in.read(chunk)) != -1; ) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            // The whole body is decoded as UTF-8, whatever charset the reply declares.
            return buffer.toString("UTF-8");
        } finally {
            // Runs on success and on every exception, so the connection is released either way.
            conn.disconnect();
        }
    }
}
