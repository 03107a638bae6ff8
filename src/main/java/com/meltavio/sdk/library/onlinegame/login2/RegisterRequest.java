package com.meltavio.sdk.library.onlinegame.login2;

/**
 * Watches resetPassword(): ten seconds without a reply close the progress dialog and run AccountLoginBusyTask.
 */
class RegisterRequest extends TimeoutThread {
    final LoginDialog loginDialog;

    RegisterRequest(LoginDialog loginDialog) {
        super(loginDialog);
        this.loginDialog = loginDialog;
    }

    @Override
    Runnable busyTask() {
        return new AccountLoginBusyTask(this);
    }
}
