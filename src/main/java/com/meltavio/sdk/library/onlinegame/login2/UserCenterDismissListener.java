package com.meltavio.sdk.library.onlinegame.login2;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.meltavio.sdk.library.utils.ResourceUtils;

/**
 * 弹框取消监听
 * 
 */
class UserCenterDismissListener implements DialogInterface.OnDismissListener {
	final UserCenterHandler handler;

	UserCenterDismissListener(UserCenterHandler userCenterHandler) {
		this.handler = userCenterHandler;
	}

	/**
	 * When the game is not in portrait, closing the dialog returns the activity to sensor
	 * landscape. This undoes the portrait lock set when the dialog is shown.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (ResourceUtils
				.getOrientation(handler.activity) != Configuration.ORIENTATION_PORTRAIT) {
			if (handler.activity != null) {
				handler.activity
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
		}
	}
}
