/*
 * Runnable that TimeoutThread runs on the UI thread after dismissing a progress dialog that
 * outlived its wait. It logs and toasts a busy message, but only when the owner has a callback.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.widget.Toast;

import com.meltavio.sdk.library.utils.Logger;

class BusyTimeoutRunnable implements Runnable {

    final TimeoutThread thread;

    BusyTimeoutRunnable(TimeoutThread thread) {
        this.thread = thread;
    }

    public void run() {
        if (this.thread.owner.callback != null){
            Logger.log(this.thread.owner.logTag, "系统繁忙，请稍后再试");
            Toast.makeText(this.thread.owner.activity, "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }
}
