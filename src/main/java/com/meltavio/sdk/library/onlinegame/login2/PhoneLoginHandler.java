package com.meltavio.sdk.library.onlinegame.login2;

/**
 * Watches loginWithAccount(): ten seconds without a reply close the progress dialog and run LoginBusyFailureRunnable.
 */
class PhoneLoginHandler extends TimeoutThread {
    PhoneLoginHandler(LoginDialog owner) {
        super(owner);
    }

    @Override
    Runnable busyTask() {
        return new LoginBusyFailureRunnable(this);
    }
}
