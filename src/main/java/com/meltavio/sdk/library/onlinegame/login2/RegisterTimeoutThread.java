package com.meltavio.sdk.library.onlinegame.login2;

/**
 * Watches register(): ten seconds without a reply close the progress dialog and run RegisterBusyTask.
 */
class RegisterTimeoutThread extends TimeoutThread {
    RegisterTimeoutThread(LoginDialog owner) {
        super(owner);
    }

    @Override
    Runnable busyTask() {
        return new RegisterBusyTask(this);
    }
}
