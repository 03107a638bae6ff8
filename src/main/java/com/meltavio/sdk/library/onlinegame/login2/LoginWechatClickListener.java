/*
 * Passes a click straight to the owning dialog's loginWithWechat, whichever view was clicked.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.view.View;

/**
 * Logs in through WeChat.
 */
class LoginWechatClickListener implements View.OnClickListener {
    final LoginDialog owner;

    LoginWechatClickListener(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.loginWithWechat();
    }
}
