/*
 * Dismisses the owner's dialog on click, which also fires any dismiss listener registered on it,
 * such as DialogDismissListener.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.view.View;

/**
 * Closes the login dialog.
 */
class DismissClickListener implements View.OnClickListener {
    final LoginDialog owner;

    DismissClickListener(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.dialog.dismiss();
    }
}
