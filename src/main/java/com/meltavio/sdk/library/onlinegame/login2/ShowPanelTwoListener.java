package com.meltavio.sdk.library.onlinegame.login2;

import android.view.View;

class ShowPanelTwoListener implements View.OnClickListener {
    final LoginDialog loginDialog;

    ShowPanelTwoListener(LoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public void onClick(View view) {
        this.loginDialog.loginPage.setVisibility(8);
        this.loginDialog.registerPage.setVisibility(8);
        this.loginDialog.quickRegisterPage.setVisibility(8);
        this.loginDialog.resetPage.setVisibility(0);
        this.loginDialog.servicePage.setVisibility(8);
        this.loginDialog.phoneRegisterPage.setVisibility(8);
    }
}
