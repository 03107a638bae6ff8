package com.meltavio.sdk.library.onlinegame.login2;

/**
 * Closes the pay page's progress dialog if it is still showing ten seconds after the first load
 * began.
 */
class ProgressDismissThread extends Thread {
	final PayChromeClient client;

	ProgressDismissThread(PayChromeClient payChromeClient) {
		this.client = payChromeClient;
	}

	@Override
	public void run() {
		try {
			sleep(10000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (client.handler.progressDialog != null && client.handler.progressDialog.isShowing()) {
			client.handler.progressDialog.dismiss();
		}
	}
}
