package com.meltavio.sdk.library.onlinegame.login2;

/**
 * Watches loginWithAccount(): ten seconds without a reply close the progress dialog and run AccountLoginBusyTask.
 */
class AccountLoginTimeoutThread extends TimeoutThread {
    AccountLoginTimeoutThread(LoginDialog owner) {
        super(owner);
    }

    @Override
    Runnable busyTask() {
        return new AccountLoginBusyTask(this);
    }
}
