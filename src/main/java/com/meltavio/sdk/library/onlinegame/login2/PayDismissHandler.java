/*
 * Dismisses the pay dialog on any message, ignoring what and obj. Binding to the main looper lets
 * the JavaScript bridge close the dialog from its own thread.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Closes the pay dialog on the main thread.
 */
class PayDismissHandler extends Handler {
	final PayDialogManager handler;

	PayDismissHandler(PayDialogManager payDialogManager) {
		super(Looper.getMainLooper());
		this.handler = payDialogManager;
	}

	@Override
	public void handleMessage(Message msg) {
		handler.dialog.dismiss();
	}
}
