package com.meltavio.sdk.library.onlinegame.login2;

import android.view.View;

/**
 * Asks for a quick account; QuickRegisterCallback then shows its page.
 */
class ShowQuickRegisterPanelListener implements View.OnClickListener {
    final LoginDialog owner;

    ShowQuickRegisterPanelListener(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.quickRegister();
    }
}
