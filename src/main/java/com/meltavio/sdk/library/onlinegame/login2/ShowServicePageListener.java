/*
 * Click handler that switches the login dialog to the service page by hiding the other five pages,
 * so only one of the six shows.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.view.View;

class ShowServicePageListener implements View.OnClickListener {
    final LoginDialog loginDialog;

    ShowServicePageListener(LoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public void onClick(View view) {
        // All six pages are set on every click, whichever page was showing before.
        this.loginDialog.loginPage.setVisibility(View.GONE);
        this.loginDialog.registerPage.setVisibility(View.GONE);
        this.loginDialog.quickRegisterPage.setVisibility(View.GONE);
        this.loginDialog.resetPage.setVisibility(View.GONE);
        this.loginDialog.servicePage.setVisibility(View.VISIBLE);
        this.loginDialog.phoneRegisterPage.setVisibility(View.GONE);
    }
}
