/*
 * Show listener for the real-name dialog that holds its RealNameAuthHandler, though onShow never
 * reads it.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.content.DialogInterface;

/**
 * Showing the real-name dialog triggers no action.
 */
class RealNameShowListener implements DialogInterface.OnShowListener {
	final RealNameAuthHandler handler;

	RealNameShowListener(RealNameAuthHandler owner) {
		this.handler = owner;
	}

	@Override
	public void onShow(DialogInterface dialog) {
	}
}
