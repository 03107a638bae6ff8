package com.meltavio.sdk.library.onlinegame.login2;

import android.content.DialogInterface;

/**
 * Closing the real-name dialog sends no callback; its result comes from the submit alone.
 */
class RealNameDismissListener implements DialogInterface.OnDismissListener {
	final RealNameAuthHandler handler;

	RealNameDismissListener(RealNameAuthHandler owner) {
		this.handler = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
