package com.meltavio.sdk.library.onlinegame.login2;

/**
 * Watches registerWithPhone(): ten seconds without a reply close the progress dialog and run SmsBusyTask.
 */
class SmsCodeRequest extends TimeoutThread {
    final LoginDialog loginDialog;

    SmsCodeRequest(LoginDialog loginDialog) {
        super(loginDialog);
        this.loginDialog = loginDialog;
    }

    @Override
    Runnable busyTask() {
        return new SmsBusyTask(this);
    }
}
