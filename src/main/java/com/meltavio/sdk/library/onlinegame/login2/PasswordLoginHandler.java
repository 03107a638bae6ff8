package com.meltavio.sdk.library.onlinegame.login2;

/**
 * Watches requestVerificationCode(): ten seconds without a reply close the progress dialog and run ResetBusyFailureRunnable.
 */
class PasswordLoginHandler extends TimeoutThread {
    PasswordLoginHandler(LoginDialog owner) {
        super(owner);
    }

    @Override
    Runnable busyTask() {
        return new ResetBusyFailureRunnable(this);
    }
}
