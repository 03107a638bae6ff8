package com.meltavio.sdk.library.onlinegame.login2;

import android.view.View;

/**
 * Click handler that makes the owner LoginDialog's phone-register page the only visible one,
 * setting the login, register, quick-register, reset and service pages to GONE.
 */
class ShowPhoneRegisterPageListener implements View.OnClickListener {

    final LoginDialog owner;

    ShowPhoneRegisterPageListener(LoginDialog owner) {
        this.owner = owner;

    }

	@Override
	public void onClick(View view) {
        this.owner.loginPage.setVisibility(View.GONE);
        this.owner.registerPage.setVisibility(View.GONE);
        this.owner.quickRegisterPage.setVisibility(View.GONE);
        this.owner.resetPage.setVisibility(View.GONE);
        this.owner.servicePage.setVisibility(View.GONE);
        this.owner.phoneRegisterPage.setVisibility(View.VISIBLE);
	}

}
