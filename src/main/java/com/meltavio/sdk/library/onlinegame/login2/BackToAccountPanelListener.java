/*
 * Click handler that makes the owner LoginDialog's login page the only visible one, hiding the
 * register, quick-register, reset, service and phone-register pages with GONE.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.view.View;

class BackToAccountPanelListener implements View.OnClickListener {

    final LoginDialog owner;
    BackToAccountPanelListener(LoginDialog owner) {
        this.owner = owner;

    }

    public void onClick(View view) {
        this.owner.loginPage.setVisibility(View.VISIBLE);
        this.owner.registerPage.setVisibility(View.GONE);
        this.owner.quickRegisterPage.setVisibility(View.GONE);
        this.owner.resetPage.setVisibility(View.GONE);
        this.owner.servicePage.setVisibility(View.GONE);
        this.owner.phoneRegisterPage.setVisibility(View.GONE);
    }
}
