package com.meltavio.sdk.library.onlinegame.login2;

/**
 * Watches requestVerificationCode(): ten seconds without a reply close the progress dialog and run SmsCodeBusyTask.
 */
class SmsCodeTimeoutThread extends TimeoutThread {
    SmsCodeTimeoutThread(LoginDialog owner) {
        super(owner);
    }

    @Override
    Runnable busyTask() {
        return new SmsCodeBusyTask(this);
    }
}
