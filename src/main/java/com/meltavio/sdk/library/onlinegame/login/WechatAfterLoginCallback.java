/*
 * Receives the login dialog's result after a failed WeChat login and forwards it to the game's
 * callback. On success, if the account is not authorized, it also opens the real-name dialog.
 */
package com.meltavio.sdk.library.onlinegame.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.onlinegame.common.AccountState;
import com.meltavio.sdk.library.onlinegame.login2.RealNameAuthHandler;

class WechatAfterLoginCallback implements SdkResultCallBack {
    final WechatLoginRetryTask retryTask;

    WechatAfterLoginCallback(WechatLoginRetryTask retryTask, final Context context, final SdkResultCallBack callBack) {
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
            // Unlike the other login paths, this real-name dialog gets a callback that does
            // nothing with its result. The caller's success follows as soon as show returns.
            RealNameAuthHandler.getInstance().show((Activity) context,
                    new SdkResultCallBack() {
                        @Override
                        public void onFailture(int code, String msg) {
                        }

                        @Override
                        public void onSuccess(Bundle bundle) {
                        }
                    });
        }
        callBack.onSuccess(bundle);
    }
}
