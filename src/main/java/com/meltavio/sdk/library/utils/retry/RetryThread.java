/*
 * Posts one request repeatedly on a background thread until the done flag is set or the attempt
 * count passes maxRetries. Between attempts it sleeps for a delay looked up by retry count. Each
 * attempt passes a new RetryThreadHandler bound to the main looper, and that handler sets done
 * from the reply. done is volatile because it is written on the main thread and read on this one.
 */
package com.meltavio.sdk.library.utils.retry;

import android.os.Looper;

import com.meltavio.sdk.library.http.RequestParams;
import com.meltavio.sdk.library.utils.Logger;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;

import java.util.HashMap;
import java.util.Map;

public class RetryThread extends Thread {
    /**
     * Wait in milliseconds before the next attempt, keyed by the retry count just incremented: 5,
     * 10, 30 and 60 seconds for keys 1 to 4.
     */
    private static Map<Integer, Long> retryDelays = new HashMap<>();
    final String tag = RetryThread.class.getSimpleName();

    static {
        retryDelays.put(1, 5 * 1000l);
        retryDelays.put(2, 10 * 1000l);
        retryDelays.put(3, 30 * 1000l);
        retryDelays.put(4, 60 * 1000l);
    }

    private RequestParams params;
    private String url;
    private int maxRetries;
    private int retryCount;

    volatile boolean done;

    public RetryThread(String url, RequestParams params, int maxRetries) {
        this.url = url;
        this.params = params;
        this.maxRetries = maxRetries;
    }

    public void run() {
        super.run();

        done = false;
        while (!done) {
            AppUtil_OuterAccess.doAppHttpClientPost(url, params, new RetryThreadHandler(this, Looper.getMainLooper()));

            // With maxRetries 2: the first post raises the count to 1 and sleeps 5 s, the second
            // raises it to 2 and sleeps 10 s, and the third raises it to 3, which is above 2, so
            // the loop ends after three posts; maxRetries 0 gives a single post.
            if (done || ++retryCount > maxRetries) {
                // stop once the request succeeded or the retries are used up
                done = true;
            } else {
                try {
                    Thread.sleep(retryDelays.get(retryCount));
                    Logger.d(tag, "当前重试的次数和等待时间:" + retryCount + "-->" + String.valueOf(retryDelays.get(retryCount)));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        Logger.d(tag,"重连结束");
    }
}
