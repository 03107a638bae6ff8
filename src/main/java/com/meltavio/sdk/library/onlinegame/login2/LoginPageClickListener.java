/*
 * Back button on the register page that makes the login page the only one of the owner's six pages
 * left visible. Unlike LoginDialog.showLoginPage, it does not refill the account and password
 * boxes from AccountState.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.view.View;

/**
 * 显示登录界面
 */
class LoginPageClickListener implements View.OnClickListener {
    final LoginDialog owner;

    LoginPageClickListener(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.loginPage.setVisibility(View.VISIBLE);
        owner.registerPage.setVisibility(View.GONE);
        owner.quickRegisterPage.setVisibility(View.GONE);
        owner.resetPage.setVisibility(View.GONE);
        owner.servicePage.setVisibility(View.GONE);
        owner.phoneRegisterPage.setVisibility(View.GONE);
    }
}
