/*
 * Timer for order creation. It waits 10 seconds, and if the progress dialog it was given is still
 * showing, it closes it. It then posts OrderTimeoutRunnable to the activity's UI thread to report
 * the timeout.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import com.meltavio.sdk.library.utils.Logger;
import com.meltavio.sdk.library.widget.ProgressDialog;

class OrderTimeoutThread extends Thread {
	final PayDialogManager handler;
	private final ProgressDialog progressDialog;

	OrderTimeoutThread(PayDialogManager payDialogManager,
			ProgressDialog progressDialog) {
		this.handler = payDialogManager;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		super.run();
		try {
			// An interrupt ends the wait early, and the dialog check below still runs.
			sleep(10000L);
		} catch (InterruptedException e) {
			// 请求等待服务出现异常
			e.printStackTrace();
		}
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				handler.activity.runOnUiThread(new OrderTimeoutRunnable(
						OrderTimeoutThread.this));

			}
		} catch (Exception e) {
			// 请求等待服务出现异常
			e.printStackTrace();

			Logger.log(handler.logTag,
					"doSendRequest_create_order：e:" + e.getMessage());
		}
	}
}
