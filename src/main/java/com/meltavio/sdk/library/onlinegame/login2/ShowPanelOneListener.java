package com.meltavio.sdk.library.onlinegame.login2;

import android.view.View;

class ShowPanelOneListener implements View.OnClickListener {
    final LoginDialog loginDialog;

    ShowPanelOneListener(LoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public void onClick(View view) {
        this.loginDialog.loginPage.setVisibility(8);
        this.loginDialog.registerPage.setVisibility(0);
        this.loginDialog.quickRegisterPage.setVisibility(8);
        this.loginDialog.resetPage.setVisibility(8);
        this.loginDialog.servicePage.setVisibility(8);
        this.loginDialog.phoneRegisterPage.setVisibility(8);
    }
}
