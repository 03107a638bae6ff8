package com.meltavio.sdk.library.onlinegame.login2;

import android.view.View;

/**
 * Click handler that makes the owner LoginDialog's login page the only visible one, setting the
 * other five pages (register, quick register, reset, service and phone register) to GONE.
 */
class ShowAccountPanelListener implements View.OnClickListener {

    final LoginDialog owner;

    ShowAccountPanelListener(LoginDialog owner) {
        this.owner = owner;

    }

    @Override
    public void onClick(View view) {
        this.owner.loginPage.setVisibility(View.VISIBLE);
        this.owner.registerPage.setVisibility(View.GONE);
        this.owner.quickRegisterPage.setVisibility(View.GONE);
        this.owner.resetPage.setVisibility(View.GONE);
        this.owner.servicePage.setVisibility(View.GONE);
        this.owner.phoneRegisterPage.setVisibility(View.GONE);
    }

}
