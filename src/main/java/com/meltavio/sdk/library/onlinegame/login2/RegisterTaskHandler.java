package com.meltavio.sdk.library.onlinegame.login2;

/**
 * Watches register(): ten seconds without a reply close the progress dialog and run RequestBusyFailureRunnable.
 */
class RegisterTaskHandler extends TimeoutThread {
    RegisterTaskHandler(LoginDialog owner) {
        super(owner);
    }

    @Override
    Runnable busyTask() {
        return new RequestBusyFailureRunnable(this);
    }
}
