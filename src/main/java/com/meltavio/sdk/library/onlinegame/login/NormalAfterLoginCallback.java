/*
 * Receives the result of the login dialog opened after a failed auto-login and passes it to the
 * game's callback. On success it first opens the real-name dialog if the account is not
 * authorized, but it does not wait for that dialog before reporting success.
 */
package com.meltavio.sdk.library.onlinegame.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.onlinegame.common.AccountState;
import com.meltavio.sdk.library.onlinegame.login2.RealNameAuthHandler;

class NormalAfterLoginCallback implements SdkResultCallBack {

    /**
     * Held only as a link back to the task that created this callback.
     */
    final NormalLoginRetryTask retryTask;

    NormalAfterLoginCallback(NormalLoginRetryTask retryTask, final Context context, final SdkResultCallBack callBack) {
        this.retryTask = retryTask;
        this.context = context;
        this.callBack = callBack;


    }

    private final Context context;
    private final SdkResultCallBack callBack;

    @Override
    public void onFailture(int code, String msg) {
        callBack.onFailture(code, msg);
    }

    @Override
    public void onSuccess(Bundle bundle) {
        if (!AccountState.authorized) {
            RealNameAuthHandler.getInstance().show((Activity) context, new NormalAuthResultCallback(this));
        }
        callBack.onSuccess(bundle);
    }
}
