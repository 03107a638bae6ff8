/*
 * When run, and only if the pay manager still holds a result callback, logs and reports a busy
 * failure with code 0.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import com.meltavio.sdk.library.utils.Logger;

class OrderTimeoutRunnable implements Runnable {
	final OrderTimeoutThread thread;

	OrderTimeoutRunnable(OrderTimeoutThread orderTimeoutThread) {
		this.thread = orderTimeoutThread;
	}

	@Override
	public void run() {
		if (thread.handler.resultCallback != null) {
			Logger.log(thread.handler.logTag, "系统繁忙，请稍后再试");
			thread.handler.resultCallback.onFailture(0, "系统繁忙，请稍后再试");
		}
	}
}
