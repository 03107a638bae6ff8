package com.meltavio.sdk.library.onlinegame.login2;

/**
 * Watches resetPassword(): ten seconds without a reply close the progress dialog and run ResetPasswordBusyTask.
 */
class ResetPasswordTimeoutThread extends TimeoutThread {
    final LoginDialog loginDialog;

    ResetPasswordTimeoutThread(LoginDialog loginDialog) {
        super(loginDialog);
        this.loginDialog = loginDialog;
    }

    @Override
    Runnable busyTask() {
        return new ResetPasswordBusyTask(this);
    }
}
