/*
 * Runnable that logs a busy message and passes it with code 0 to the callback of the timeout
 * thread's owner, skipping both when that callback is null.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import com.meltavio.sdk.library.utils.Logger;

class RegisterBusyTask implements Runnable{

    final RegisterTimeoutThread owner;

    RegisterBusyTask(RegisterTimeoutThread timeoutThread){
        this.owner = timeoutThread;

    }

	@Override
	public void run() {
		 if (this.owner.owner.callback != null) {
	            Logger.log(this.owner.owner.logTag, "系统繁忙，请稍后再试");
	            this.owner.owner.callback.onFailture(0, "系统繁忙，请稍后再试");
	        }
		
	}

}
