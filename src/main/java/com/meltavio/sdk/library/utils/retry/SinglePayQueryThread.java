/*
 * Runs RetryThread's timed loop with a caller-supplied Handler. Each POST attempt gets a fresh
 * SinglePayQueryHandler on the main looper, which sets the volatile done flag and forwards the
 * reply to that Handler. As a result, the caller gets one message per reply that arrives. The loop
 * ends when done is found set after a post, or when the incremented count passes maxRetries.
 */
package com.meltavio.sdk.library.utils.retry;

import android.os.Handler;
import android.os.Looper;

import com.meltavio.sdk.library.http.RequestParams;
import com.meltavio.sdk.library.utils.Logger;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;

import java.util.HashMap;
import java.util.Map;

/**
 * Same retry loop as RetryThread, but responses go to SinglePayQueryHandler and on to the caller's
 * Handler. Each instance runs
 * its loop once.
 */
public class SinglePayQueryThread extends Thread {
    private static Map<Integer, Long> retryDelays = new HashMap<>();
    final String tag = SinglePayQueryThread.class.getSimpleName();

    static {
        // Delays in milliseconds, looked up with the count just incremented: retry 1 waits 5 s,
        // retry 2 waits 10 s, retry 3 waits 30 s and retry 4 waits 60 s.
        retryDelays.put(1, 5 * 1000l);
        retryDelays.put(2, 10 * 1000l);
        retryDelays.put(3, 30 * 1000l);
        retryDelays.put(4, 60 * 1000l);
    }

    private int retryCount;

    volatile boolean done;
    private RequestParams params;
    private String url;
    private int maxRetries;
    /**
     * Caller's handler; SinglePayQueryHandler sends it a copy of each reply, not only the last
     * one.
     */
    final Handler handler;

    public SinglePayQueryThread(String url, RequestParams params, int maxRetries, Handler handler) {
        this.url = url;
        this.params = params;
        this.maxRetries = maxRetries;
        this.handler = handler;
    }

    public void run() {
        super.run();

        done = false;
        while (!done) {
            AppUtil_OuterAccess.doAppHttpClientPost(url, params, new SinglePayQueryHandler(this, Looper.getMainLooper()));

            // With maxRetries 1, the first post raises the count to 1 and sleeps 5000 ms, and the
            // second raises it to 2, which is above 1, so the loop stops after two posts.
            if (done || ++retryCount > maxRetries) {
                // stop once the request succeeded or the retries are used up
                done = true;
            } else {
                // An interrupt only ends the wait early; the next attempt still runs.
                try {
                    Thread.sleep(retryDelays.get(retryCount));
                    Logger.d(tag, "当前重试的次数和等待时间:" + retryCount + "-->" + String.valueOf(retryDelays.get(retryCount)));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        Logger.d(tag, "重连结束");
    }

}
