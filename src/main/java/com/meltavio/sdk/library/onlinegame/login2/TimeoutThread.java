package com.meltavio.sdk.library.onlinegame.login2;

/**
 * Closes the progress dialog if it is still showing after ten seconds.
 */
class TimeoutThread extends Thread {

    final LoginDialog owner;

    TimeoutThread(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        super.run();
        try {
            // Waits 10000 ms. An interrupt is only logged and falls through, so the dialog check
            // then runs early.
            sleep(10000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (this.owner.progressDialog != null && this.owner.progressDialog.isShowing()){
            this.owner.progressDialog.dismiss();
            // The toast is posted to the UI thread because a Toast can't be shown from this
            // background thread.
            this.owner.activity.runOnUiThread(busyTask());
        }
    }

    /**
     * What runs on the UI thread when no reply came in time; each request's watcher gives its own.
     */
    Runnable busyTask() {
        return new BusyTimeoutRunnable(this);
    }
}
