/*
 * Posted to the UI thread after a failed auto-login, it opens the login dialog. The dialog's
 * result goes through a callback that adds the real-name check before reaching the game's
 * callback.
 */
package com.meltavio.sdk.library.onlinegame.login;

import android.app.Activity;
import android.content.Context;

import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.onlinegame.login2.LoginDialog;

class NormalLoginRetryTask implements Runnable {
    final NormalLoginCallback loginCallback;

    NormalLoginRetryTask(NormalLoginCallback loginCallback, final Context context, final SdkResultCallBack callBack) {
        this.loginCallback = loginCallback;
        this.context = context;
        this.callBack = callBack;
    }

    private final Context context;
    private final SdkResultCallBack callBack;

    @Override
    public void run() {
        LoginDialog.getInstance().show((Activity) context, new NormalAfterLoginCallback(this, context, callBack));
    }
}
