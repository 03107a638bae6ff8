package com.meltavio.sdk.library.net;

/**
 * Reply of an HttpManager request, called on the main thread.
 */
public interface HttpCallback {
    void onError(Throwable throwable, String message);

    void onFinish(String result);
}
