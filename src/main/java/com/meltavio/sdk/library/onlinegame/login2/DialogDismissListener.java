/*
 * Runs the login dialog's onClose each time the dialog is dismissed, whichever path triggers the
 * dismissal.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final LoginDialog owner;

    DialogDismissListener(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.onClose();
    }
}
