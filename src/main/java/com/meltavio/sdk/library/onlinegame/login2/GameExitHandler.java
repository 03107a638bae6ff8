/*
 * Singleton that builds and shows a full-screen exit-confirmation dialog for a given activity.
 * show stores the callback and rebuilds the dialog from a portrait or landscape layout when
 * needed. initView then finds the confirm and cancel image buttons and attaches
 * ConfirmExitClickListener and ContinueGameClickListener. Both listeners get this handler, so they
 * can reach its package-private dialog and callback fields. Each new dialog also gets a show
 * listener and a GameExitDismissListener.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.utils.ResourceUtils;

/**
 * 退出游戏弹框工具类
 * 
 */
public class GameExitHandler {
	private View contentView;
	private Activity activity;
	private String logTag = "GameExitViewHandler";
	/**
	 * Volatile so the double-checked creation in getInstance hands other threads a fully built
	 * object.
	 */
	private static volatile GameExitHandler instance = null;
	Dialog dialog;
	SdkResultCallBack callback;
	private ImageView confirmButton;// 确认退出游戏按钮
	private ImageView cancelButton;// 取消退出游戏按钮
	
	private GameExitHandler() {
	}

	public static GameExitHandler getInstance() {
		if (instance == null)
			synchronized (GameExitHandler.class) { // 不存在就新建
				if (instance == null)
					instance = new GameExitHandler();
			}

		return instance;
	}

	/**
	 * findViews must run before bindListeners, because the listeners are set on the buttons it
	 * assigns. Both read the contentView and activity fields set by show, so this runs only after
	 * those are assigned.
	 */
	private void initView(View contentView) {
		findViews();
		bindListeners();
		initData();
	}

	private void initData() {
	}

	private void bindListeners() {
		confirmButton.setOnClickListener(new ConfirmExitClickListener(this));
		cancelButton.setOnClickListener(new ContinueGameClickListener(this));
	}

	/**
	 * Ids are resolved by name in the activity's package, so the inflated layout must define both
	 * of these ids.
	 */
	private void findViews() {
		confirmButton = (ImageView) contentView
				.findViewById(ResourceUtils
						.getResourceId("id_exitview_page_iv_exit_true", "id",
								activity.getPackageName(), activity));
		cancelButton = (ImageView) contentView
				.findViewById(ResourceUtils
						.getResourceId("id_exitview_page_iv_exit_false", "id",
								activity.getPackageName(), activity));
	}


	/**
	 * The callback is replaced on every call. The dialog, layout and activity are set up on the
	 * first call and again whenever another activity is passed; calls from the same one reuse them.
	 */
	public void show(Activity activity, SdkResultCallBack callback) {
		this.callback = callback;
		if (dialog == null || this.activity != activity) {
			this.activity = activity;
			dialog = new Dialog(this.activity, ResourceUtils
					.getResourceId("hand_WaitProgressDialog", "style",
							this.activity.getPackageName(), this.activity));

			int orientation = ResourceUtils.getOrientation(this.activity);
			String resName = "hand_online_layout_view_gameexit_land";
			// Portrait picks the portrait layout; any other value keeps the landscape
			// one.
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				resName = "hand_online_layout_view_gameexit_port";
			}
			contentView = LayoutInflater.from(this.activity).inflate(
					ResourceUtils.getResourceId(resName, "layout",
							this.activity.getPackageName(), this.activity),
					null);
			dialog.setContentView(contentView);

			dialog.setOnDismissListener(new GameExitDismissListener(this));

			dialog.setOnShowListener(new DialogShowListener(this));
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setWindowAnimations(ResourceUtils.getResourceId("hand_settingview_dialogAnimation",
					"style", this.activity.getPackageName(), this.activity));
			dialogWindow.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// The window takes the full display size in pixels; on a 1080 by 2340 screen, lp
			// becomes 1080 wide and 2340 high.
			DisplayMetrics d = new DisplayMetrics();
			this.activity.getWindowManager().getDefaultDisplay().getMetrics(d);
			int width = d.widthPixels;
			int height = d.heightPixels;

			lp.width = width;
			lp.height = height;
			dialogWindow.setAttributes(lp);

			// Views are bound only when the dialog is rebuilt; a reused dialog keeps the listeners
			// from its earlier build.
			initView(contentView);
		}

		dialog.show();
	}
}
