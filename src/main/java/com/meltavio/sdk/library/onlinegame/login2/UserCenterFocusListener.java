package com.meltavio.sdk.library.onlinegame.login2;

import android.view.View;

/**
 * Focus changes of the user centre page need no action.
 */
class UserCenterFocusListener implements View.OnFocusChangeListener {
	final UserCenterHandler handler;

	UserCenterFocusListener(UserCenterHandler owner) {
		this.handler = owner;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
	}
}
