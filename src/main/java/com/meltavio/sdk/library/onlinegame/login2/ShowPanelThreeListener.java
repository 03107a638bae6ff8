package com.meltavio.sdk.library.onlinegame.login2;

import android.view.View;

class ShowPanelThreeListener implements View.OnClickListener {
    final LoginDialog loginDialog;

    ShowPanelThreeListener(LoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public void onClick(View view) {
        this.loginDialog.loginPage.setVisibility(8);
        this.loginDialog.registerPage.setVisibility(8);
        this.loginDialog.quickRegisterPage.setVisibility(8);
        this.loginDialog.resetPage.setVisibility(8);
        this.loginDialog.servicePage.setVisibility(0);
        this.loginDialog.phoneRegisterPage.setVisibility(8);
    }
}
