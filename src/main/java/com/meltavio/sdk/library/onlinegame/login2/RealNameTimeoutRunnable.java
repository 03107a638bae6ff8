/*
 * Built from a RealNameTimeoutThread, which submitAuth starts. When run, and only if the auth
 * handler has a callback, it logs and reports a busy failure with code 0.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import com.meltavio.sdk.library.utils.Logger;

class RealNameTimeoutRunnable implements Runnable {
	final RealNameTimeoutThread thread;
	
	RealNameTimeoutRunnable(RealNameTimeoutThread realNameTimeoutThread) {
		this.thread = realNameTimeoutThread;
	}

	@Override
	public void run() {
		if (thread.handler.callback != null) {
			Logger.log(thread.handler.logTag, "系统繁忙，请稍后再试");
			thread.handler.callback.onFailture(0, "系统繁忙，请稍后再试");
		}
	}
}
