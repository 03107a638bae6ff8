/*
 * Posted by LoginTimeoutWatcher to the UI thread. It reports failure code 0 with a busy message
 * when the login response has not arrived in time, and does nothing when no callback was given.
 */
package com.meltavio.sdk.library.onlinegame.login;

import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.utils.Logger;

/**
 * 系统繁忙提示Runnable
 */
class BusyNotifier implements Runnable {

    final LoginTimeoutWatcher watcher;
    private final SdkResultCallBack callback;

    BusyNotifier(LoginTimeoutWatcher loginTimeoutWatcher, SdkResultCallBack sdkResultCallBack) {
        this.watcher = loginTimeoutWatcher;
        this.callback = sdkResultCallBack;
    }

    @Override
    public void run() {
        if (callback != null) {
            Logger.log("SdkOnlineMaster", "系统繁忙，请稍后再试");
            callback.onFailture(0, "系统繁忙，请稍后再试");
        }
    }
}
