package com.meltavio.sdk.library.onlinegame.login2;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meltavio.sdk.library.utils.ResourceUtils;

/**
 * 弹框显示监听
 * 
 */
class UserCenterShowListener implements DialogInterface.OnShowListener {

	final UserCenterHandler handler;

	UserCenterShowListener(UserCenterHandler userCenterHandler) {
		this.handler = userCenterHandler;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		// The side views are hidden on every show.
		handler.leftView.setVisibility(View.GONE);
		handler.rightView.setVisibility(View.GONE);
		// For games not in portrait, the activity is locked to portrait while the dialog is
		// shown. The window is then resized to the display metrics read at that moment.
		if (ResourceUtils
				.getOrientation(handler.activity) != Configuration.ORIENTATION_PORTRAIT) {
			if (handler.activity != null) {
				handler.activity
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

				Window dialogWindow = handler.dialog.getWindow();
				dialogWindow.setGravity(Gravity.CENTER);
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				DisplayMetrics d = new DisplayMetrics();
				handler.activity.getWindowManager().getDefaultDisplay()
						.getMetrics(d);
				int width = d.widthPixels;
				int height = d.heightPixels;

				lp.width = width;
				lp.height = height;
				dialogWindow.setAttributes(lp);
			}
		}
	}
}
