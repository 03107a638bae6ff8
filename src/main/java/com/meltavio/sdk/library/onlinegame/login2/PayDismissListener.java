package com.meltavio.sdk.library.onlinegame.login2;

import android.content.DialogInterface;

/**
 * Closing the pay dialog sends no callback; the result comes from the page.
 */
class PayDismissListener implements DialogInterface.OnDismissListener {
	final PayDialogManager handler;

	PayDismissListener(PayDialogManager owner) {
		this.handler = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
