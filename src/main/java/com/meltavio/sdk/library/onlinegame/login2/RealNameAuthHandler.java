/*
 * Singleton that shows a full-screen real-name form and submits it. show builds the dialog for the
 * activity, and initView creates a progress dialog and binds the close and submit buttons.
 * RealNameSubmitListener checks the two inputs and calls submitAuth. submitAuth shows the progress
 * dialog, starts RealNameTimeoutThread and posts token, name and ID number to the realNameAuth
 * endpoint. RealNameAuthCallback then finishes using this instance's activity, progressDialog,
 * callback and dialog fields.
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
import android.widget.EditText;
import android.widget.ImageView;

import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.config.ApiConfig;
import com.meltavio.sdk.library.net.http.HttpManager;
import com.meltavio.sdk.library.onlinegame.common.AccountState;
import com.meltavio.sdk.library.onlinegame.common.RequestParams;
import com.meltavio.sdk.library.utils.ResourceUtils;
import com.meltavio.sdk.library.widget.ProgressDialog;

/**
 * 实名认证工具类
 * 
 */
public class RealNameAuthHandler {
	private View contentView;
	/**
	 * These package-private fields are read directly by the listener, callback and timeout
	 * classes. activity and dialog come from the last rebuild, and callback comes from the last
	 * show call.
	 */
	Activity activity;
	String logTag = "RealNameAuthViewHandler";
	private static volatile RealNameAuthHandler instance = null;
	Dialog dialog;
	SdkResultCallBack callback;
	private ImageView closeButton;// 关闭按钮
	private ImageView submitButton;// 确定提交返回按钮

	EditText nameInput;// 姓名输入框
	EditText idCardInput;// 身份证号码输入
	ProgressDialog progressDialog;

	private RealNameAuthHandler() {
	}

	public static RealNameAuthHandler getInstance() {
		if (instance == null)
			synchronized (RealNameAuthHandler.class) { // 不存在就新建
				if (instance == null)
					instance = new RealNameAuthHandler();
			}

		return instance;
	}

	private void initView(View contentView) {
		// Each rebuild makes a new progress dialog on the current activity; submitAuth shows it
		// only when it exists and is hidden.
		progressDialog = new ProgressDialog(activity, 0, false, 0);
		findViews();
		bindListeners();
		initData();
	}

	private void initData() {
	}

	private void bindListeners() {
		closeButton.setOnClickListener(new RealNameCloseListener(this));
		submitButton.setOnClickListener(new RealNameSubmitListener(this));
	}

	private void findViews() {
		closeButton = (ImageView) contentView
				.findViewById(ResourceUtils
						.getResourceId("id_layout_view_realname_auth_iv_close", "id",
								activity.getPackageName(), activity));
		nameInput = (EditText) contentView
				.findViewById(ResourceUtils
						.getResourceId("id_layout_view_realname_auth_et_realname", "id",
								activity.getPackageName(), activity));
		idCardInput = (EditText) contentView
				.findViewById(ResourceUtils
						.getResourceId("id_layout_view_realname_auth_et_idcardnum", "id",
								activity.getPackageName(), activity));
		submitButton = (ImageView) contentView
				.findViewById(ResourceUtils
						.getResourceId("id_layout_view_realname_auth_iv_submit", "id",
								activity.getPackageName(), activity));
	}


	final void onResume() {
	}

	final void onPause() {
	}

	final void onDetach() {
	}

	final void onAttach() {
	}
	

	/**
	 * The callback is replaced on every call. The dialog, views and activity are built on the first
	 * call and again when another activity is passed, and reused by calls from the same one.
	 */
	public void show(Activity activity, SdkResultCallBack callback) {
		this.callback = callback;
		if (dialog == null || this.activity != activity) {
			this.activity = activity;
			dialog = new Dialog(this.activity, ResourceUtils
					.getResourceId("hand_WaitProgressDialog", "style",
							this.activity.getPackageName(), this.activity));

			// The layout is chosen only while rebuilding. A later rotation with the same activity
			// keeps the layout already inflated.
			int orientation = ResourceUtils.getOrientation(this.activity);
			String resName = "hand_online_layout_view_realname_auth_land";
			// Portrait picks the portrait layout; any other value uses the landscape
			// one.
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				resName = "hand_online_layout_view_realname_auth_port";
			}
			contentView = LayoutInflater.from(this.activity).inflate(
					ResourceUtils.getResourceId(resName, "layout",
							this.activity.getPackageName(), this.activity),
					null);
			dialog.setContentView(contentView);

			dialog.setOnDismissListener(new RealNameDismissListener(this));

			dialog.setOnShowListener(new RealNameShowListener(this));
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setWindowAnimations(ResourceUtils.getResourceId("hand_settingview_dialogAnimation",
					"style", this.activity.getPackageName(), this.activity));
			dialogWindow.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			DisplayMetrics d = new DisplayMetrics();
			// Width and height both come from the default display, so the dialog covers the whole
			// screen in the current orientation.
			this.activity.getWindowManager().getDefaultDisplay().getMetrics(d);
			int width = d.widthPixels;
			int height = d.heightPixels;

			lp.width = width;
			lp.height = height;
			dialogWindow.setAttributes(lp);

			initView(contentView);
		}

		dialog.show();
	}

	void submitAuth(String realName, String idCardNo) {
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		// The timeout thread starts before the request is sent, so its wait covers the whole
		// request. Every submit starts its own thread.
		new RealNameTimeoutThread(this).start();

		RequestParams pay_requestParams = new RequestParams(activity);
		pay_requestParams.put("token", AccountState.getToken(activity));
		pay_requestParams.put("realName", realName);
		pay_requestParams.put("idCardNo", idCardNo);

		// The reply goes to RealNameAuthCallback, which works on this same instance's fields.
		HttpManager
				.getInstance()
				.with(activity)
				.request(ApiConfig.baseUrl + "/api/login/realNameAuth",
						pay_requestParams,
						new RealNameAuthCallback(RealNameAuthHandler.this));
	}
}
