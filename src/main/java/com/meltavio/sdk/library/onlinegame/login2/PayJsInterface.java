package com.meltavio.sdk.library.onlinegame.login2;

import android.webkit.JavascriptInterface;

/**
 * The pay page's "fee" object: the page reports the payment's result here (code 1 is paid), and
 * the pay dialog closes.
 */
class PayJsInterface {
	final PayDialogManager handler;

	PayJsInterface(PayDialogManager payDialogManager) {
		this.handler = payDialogManager;
	}

	@JavascriptInterface
	public void payResult(int code, String msg) {
		handler.callbackHandler.sendMessage(handler.callbackHandler.obtainMessage(code, msg));
		handler.dismissHandler.sendEmptyMessage(0);
	}
}
