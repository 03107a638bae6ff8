package com.meltavio.sdk.library.onlinegame.login;

import android.os.Bundle;

import com.meltavio.sdk.library.app.SdkResultCallBack;

/**
 * Result of the real-name dialog shown after a login; like the one in WechatAfterLoginCallback it
 * changes nothing, as the login was already reported.
 */
class NormalAuthResultCallback implements SdkResultCallBack {
    final NormalAfterLoginCallback owner;

    NormalAuthResultCallback(NormalAfterLoginCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Bundle bundle) {
    }

    @Override
    public void onFailture(int code, String msg) {
    }
}
