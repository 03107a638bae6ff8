/*
 * Show listener for a GameExitHandler's dialog that keeps a reference to the handler but does
 * nothing when the dialog appears.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.content.DialogInterface;

class DialogShowListener implements DialogInterface.OnShowListener {
    final GameExitHandler owner;

    DialogShowListener(GameExitHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialog) {

    }
}
