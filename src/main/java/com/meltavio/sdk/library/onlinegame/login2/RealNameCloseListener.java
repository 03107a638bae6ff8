/*
 * Click handler that dismisses the real-name handler's dialog, so the handler must already hold a
 * dialog when the close button is tapped.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.view.View;

/**
 * 关闭按钮点击监听
 */
class RealNameCloseListener implements View.OnClickListener {
	final RealNameAuthHandler handler;

	RealNameCloseListener(RealNameAuthHandler realNameAuthHandler) {
		this.handler = realNameAuthHandler;
	}

	@Override
	public void onClick(View view) {
		handler.dialog.dismiss();
	}
}
