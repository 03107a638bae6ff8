/*
 * Lazily creates one shared RetryManager that starts background retry threads for an HTTP POST.
 * startRetry runs a RetryThread, whose replies only drive its own loop. startRetryWithHandler runs
 * a SinglePayQueryThread, which also forwards each reply to the caller's Handler. Each call starts
 * a new, independent thread.
 */
package com.meltavio.sdk.library.utils.retry;

import android.os.Handler;

import com.meltavio.sdk.library.http.RequestParams;

public class RetryManager {
    private static volatile RetryManager instance = null;
    private static final String tag = RetryManager.class.getSimpleName();

    private RetryManager() {
    }// 多线程单例

    /**
     * Double-checked locking: the volatile field makes an instance built inside the lock visible
     * to threads that read it without locking.
     */
    public static RetryManager getInstance() {
        if (instance == null) {
            synchronized (RetryManager.class) {
                if (instance == null) {
                    instance = new RetryManager();
                }
            }
        }
        return instance;
    }


    public void startRetry(String htUrl, RequestParams requestParam, int max_retries) {
        RetryThread retryThread = new RetryThread(htUrl, requestParam, max_retries);
        retryThread.start();
    }

    public void startRetryWithHandler(String htUrl, RequestParams requestParam, int max_retries,final Handler handler) {
        SinglePayQueryThread retryThread = new SinglePayQueryThread(htUrl, requestParam, max_retries,handler);
        retryThread.start();
    }
}
