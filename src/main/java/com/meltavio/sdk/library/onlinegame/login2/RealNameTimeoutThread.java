package com.meltavio.sdk.library.onlinegame.login2;

/**
 * Watches submitAuth(): ten seconds without a reply close the progress dialog and report busy.
 */
class RealNameTimeoutThread extends Thread {
	final RealNameAuthHandler handler;

	RealNameTimeoutThread(RealNameAuthHandler realNameAuthHandler) {
		this.handler = realNameAuthHandler;
	}

	@Override
	public void run() {
		try {
			sleep(10000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (handler.progressDialog != null && handler.progressDialog.isShowing()) {
			handler.progressDialog.dismiss();
			handler.activity.runOnUiThread(new RealNameTimeoutRunnable(this));
		}
	}
}
