package com.meltavio.sdk.library.onlinegame.login2;

import android.content.DialogInterface;

/**
 * Fills the login boxes with the saved account each time the login dialog shows.
 */
class DialogOpenListener implements DialogInterface.OnShowListener {
    final LoginDialog owner;

    DialogOpenListener(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        owner.restoreSavedCredentials();
    }
}
