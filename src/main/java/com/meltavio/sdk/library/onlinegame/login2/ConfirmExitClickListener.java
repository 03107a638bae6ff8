/*
 * Click handler for a GameExitHandler that reports success with an empty Bundle through the
 * handler's callback and then dismisses its dialog.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.os.Bundle;
import android.view.View;

class ConfirmExitClickListener implements View.OnClickListener {
    final GameExitHandler owner;

    ConfirmExitClickListener(GameExitHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.callback.onSuccess(new Bundle());
        owner.dialog.dismiss();
    }
}
