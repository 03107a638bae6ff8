/*
 * Click handler for a GameExitHandler that reports failure with code 0 and the message 继续游戏
 * through the handler's callback, then dismisses its dialog.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.view.View;

class ContinueGameClickListener implements View.OnClickListener {
    final GameExitHandler owner;

    ContinueGameClickListener(GameExitHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.callback.onFailture(0, "继续游戏");
        owner.dialog.dismiss();
    }
}
