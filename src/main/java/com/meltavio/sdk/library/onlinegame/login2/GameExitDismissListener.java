/*
 * Dismiss listener for the game-exit dialog; it holds its GameExitHandler but does nothing when
 * the dialog closes.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.content.DialogInterface;

/**
 * 弹框取消监听
 * 
 */
class GameExitDismissListener implements DialogInterface.OnDismissListener {
	final GameExitHandler handler;

	GameExitDismissListener(GameExitHandler gameExitHandler) {
		this.handler = gameExitHandler;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

}
