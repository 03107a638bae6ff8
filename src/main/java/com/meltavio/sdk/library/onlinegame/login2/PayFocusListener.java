package com.meltavio.sdk.library.onlinegame.login2;

import android.view.View;

/**
 * Focus changes of the pay page need no action.
 */
class PayFocusListener implements View.OnFocusChangeListener {
	final PayDialogManager handler;

	PayFocusListener(PayDialogManager owner) {
		this.handler = owner;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
	}
}
