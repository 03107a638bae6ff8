/*
 * On click, checks the real-name form and submits it through the handler.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * 确认按钮点击监听
 * 
 */
class RealNameSubmitListener implements View.OnClickListener {
	final RealNameAuthHandler handler;

	RealNameSubmitListener(RealNameAuthHandler realNameAuthHandler) {
		this.handler = realNameAuthHandler;
	}

	@Override
	public void onClick(View view) {
		// Both inputs are trimmed before the empty check and before submitting, so a name of only
		// spaces shows the name toast and sends no request. The name is checked first, so each
		// click shows at most one toast.
		if (TextUtils.isEmpty(handler.nameInput.getText().toString().trim())) {
			Toast.makeText(handler.activity, "姓名不能为空哦", Toast.LENGTH_SHORT)
					.show();
		} else if (TextUtils.isEmpty(handler.idCardInput.getText().toString()
				.trim())) {
			Toast.makeText(handler.activity, "身份证号码不能为空哦",
					Toast.LENGTH_SHORT).show();
		} else {
			handler.submitAuth(handler.nameInput.getText().toString().trim(),
					handler.idCardInput.getText().toString().trim());
		}
	}
}
