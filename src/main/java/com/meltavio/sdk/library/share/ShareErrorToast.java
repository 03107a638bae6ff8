/*
 * Shows a long toast saying the share image could not be read and asking the user to check storage
 * read permission; it is posted to the UI thread.
 */
package com.meltavio.sdk.library.share;

import android.widget.Toast;

class ShareErrorToast implements Runnable {
	final ShareWindow owner;

	ShareErrorToast(ShareWindow owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Toast.makeText(owner.activity, "读取分享图片有误，请确认是否开启了读取SD的权限",
				Toast.LENGTH_LONG).show();
	}
}
