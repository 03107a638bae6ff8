package com.meltavio.sdk.library.onlinegame.login2;

/**
 * Watches loginWithPhone(): ten seconds without a reply close the progress dialog and run RegisterBusyTask.
 */
class AccountLoginRequest extends TimeoutThread {
    final LoginDialog loginDialog;

    AccountLoginRequest(LoginDialog loginDialog) {
        super(loginDialog);
        this.loginDialog = loginDialog;
    }

    @Override
    Runnable busyTask() {
        return new RegisterBusyTask(this);
    }
}
