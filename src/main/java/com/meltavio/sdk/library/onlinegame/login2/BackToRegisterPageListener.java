/*
 * Click handler that makes the owner LoginDialog's account register page the only visible one,
 * hiding the login, quick-register, reset, service and phone-register pages.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.view.View;

class BackToRegisterPageListener implements View.OnClickListener  {

    final LoginDialog owner;

    BackToRegisterPageListener(LoginDialog owner) {
        this.owner = owner;

    }

    public void onClick(View view) {
        this.owner.loginPage.setVisibility(View.GONE);
        this.owner.registerPage.setVisibility(View.VISIBLE);
        this.owner.quickRegisterPage.setVisibility(View.GONE);
        this.owner.resetPage.setVisibility(View.GONE);
        this.owner.servicePage.setVisibility(View.GONE);
        this.owner.phoneRegisterPage.setVisibility(View.GONE);
    }
}
