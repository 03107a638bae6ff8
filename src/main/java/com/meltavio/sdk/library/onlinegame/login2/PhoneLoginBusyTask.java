/*
 * Reports a busy failure for a phone login that got no reply in time. If the login dialog has a
 * callback, it logs a fixed busy message and passes it on with code 0.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import com.meltavio.sdk.library.utils.Logger;

class PhoneLoginBusyTask implements Runnable {
    final PhoneLoginTimeoutThread request;

    PhoneLoginBusyTask(PhoneLoginTimeoutThread timeoutThread) {
        this.request = timeoutThread;
    }

    @Override
    public void run() {
        if (this.request.loginDialog.callback != null) {
            Logger.log(this.request.loginDialog.logTag, "系统繁忙，请稍后再试");
            this.request.loginDialog.callback.onFailture(0, "系统繁忙，请稍后再试");
        }
    }
}
