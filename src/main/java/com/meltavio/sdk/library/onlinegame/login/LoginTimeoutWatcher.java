/*
 * A thread that waits 10 seconds and then checks LoginSdk's progress dialog. If it is still
 * showing, the thread dismisses it and posts a BusyNotifier to the UI thread. Response handlers
 * that dismiss the dialog first stop the busy failure from being reported.
 */
package com.meltavio.sdk.library.onlinegame.login;

import android.app.Activity;

import com.meltavio.sdk.library.app.SdkResultCallBack;

/**
 * 登录超时监控线程
 */
class LoginTimeoutWatcher extends Thread {

    final LoginSdk loader;
    private final Activity activity;
    private final SdkResultCallBack callback;

    LoginTimeoutWatcher(LoginSdk loginSdk, Activity activity, SdkResultCallBack sdkResultCallBack) {
        this.loader = loginSdk;
        this.activity = activity;
        this.callback = sdkResultCallBack;
    }

    @Override
    public void run() {
        super.run();
        try {
            sleep(10000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (loader.progressDialog != null && loader.progressDialog.isShowing()) {
            loader.progressDialog.dismiss();
            activity.runOnUiThread(new BusyNotifier(this, callback));
        }
    }
}
