package com.meltavio.sdk.library.onlinegame.login2;

/**
 * Watches registerWithPhone(): ten seconds without a reply close the progress dialog and run PhoneRegisterBusyTask.
 */
class PhoneRegisterTimeoutThread extends TimeoutThread {
    final LoginDialog loginDialog;

    PhoneRegisterTimeoutThread(LoginDialog loginDialog) {
        super(loginDialog);
        this.loginDialog = loginDialog;
    }

    @Override
    Runnable busyTask() {
        return new PhoneRegisterBusyTask(this);
    }
}
