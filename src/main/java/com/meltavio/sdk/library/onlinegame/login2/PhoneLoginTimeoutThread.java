package com.meltavio.sdk.library.onlinegame.login2;

/**
 * Watches loginWithPhone(): ten seconds without a reply close the progress dialog and run PhoneLoginBusyTask.
 */
class PhoneLoginTimeoutThread extends TimeoutThread {
    final LoginDialog loginDialog;

    PhoneLoginTimeoutThread(LoginDialog loginDialog) {
        super(loginDialog);
        this.loginDialog = loginDialog;
    }

    @Override
    Runnable busyTask() {
        return new PhoneLoginBusyTask(this);
    }
}
