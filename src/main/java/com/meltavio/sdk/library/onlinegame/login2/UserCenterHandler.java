/*
 * Singleton that opens a full-screen dialog hosting a WebView. show rebuilds the dialog, layout
 * and WebView setup on every call. Its show and dismiss listeners lock a non-portrait game to
 * portrait while the dialog is open and restore sensor landscape afterwards. WebProgressClient and
 * WebPageClient receive this handler, so they can read its activity, webView, side views and
 * progress dialog.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.utils.NetworkUtils;
import com.meltavio.sdk.library.utils.ResourceUtils;
import com.meltavio.sdk.library.widget.ProgressDialog;

/**
 * 用户中心工具类
 * 
 */
public class UserCenterHandler {
	private View contentView;
	Activity activity;
	String logTag = "UserCenterViewHandler";
	private static volatile UserCenterHandler instance = null;
	Dialog dialog;
	WebView webView;
	View leftView, rightView;
	ProgressDialog progressDialog;
	private WebSettings webSettings;
	private SdkResultCallBack callback;

	private UserCenterHandler() {
	}

	public static UserCenterHandler getInstance() {
		if (instance == null)
			synchronized (UserCenterHandler.class) { // 不存在就新建
				if (instance == null)
					instance = new UserCenterHandler();
			}

		return instance;
	}

	/**
	 * Needs contentView and activity from show. It finds the two side views and the WebView by id
	 * names in the activity's package and starts the side views hidden.
	 */
	private void initWebView() {
		leftView = contentView.findViewById(ResourceUtils
				.getResourceId("id_layout_view_pay_viewleft", "id",
						activity.getPackageName(), activity));
		leftView.setVisibility(View.GONE);
		rightView = contentView.findViewById(ResourceUtils
				.getResourceId("id_layout_view_pay_viewright", "id",
						activity.getPackageName(), activity));
		rightView.setVisibility(View.GONE);
		webView = (WebView) contentView
				.findViewById(ResourceUtils.getResourceId("id_layout_view_pay_wv", "id",
						activity.getPackageName(), activity));
		webView.setVerticalScrollBarEnabled(false);// 取消滚动条
		webView.setHorizontalScrollBarEnabled(false);// 取消滚动条
		webView.setOnFocusChangeListener(new UserCenterFocusListener(this));

		webSettings = webView.getSettings();
		webSettings.setSupportMultipleWindows(true);

		webSettings.setSupportZoom(true);

		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		webSettings.setBuiltInZoomControls(true);

		webSettings.setUseWideViewPort(true);

		/**
		 * 用于设置webview放大
		 */
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

		webSettings.setLoadWithOverviewMode(true);

		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		// The cache mode is fixed at setup. With a network, normal HTTP caching applies. Offline,
		// cached copies are used even if stale, and the network is the fallback.
		if (NetworkUtils.isNetworkAvailable(activity)) {

			// 根据cache−control获取数据。

			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		} else {
			// 没网，离线加载，优先加载缓存

			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setDomStorageEnabled(true);

		webSettings.setGeolocationEnabled(true);

		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		webView.requestFocus();

		webView.setWebChromeClient(new WebProgressClient(this)); // 查看页面加载进度

		// 允许 WebView 使用 Cookies
		CookieManager.getInstance().setAcceptCookie(true);
		// Both clients are attached here, before show calls loadUrl, so the first page load
		// already goes through them.
		webView.setWebViewClient(new WebPageClient(this));
	}

	/**
	 * Nothing is reused: each call makes a new dialog and inflates a new layout, replacing the
	 * fields the listeners and clients read.
	 */
	public void show(Activity activity, SdkResultCallBack callback) {
		this.callback = callback;
		this.activity = activity;
		dialog = new Dialog(this.activity, ResourceUtils
				.getResourceId("hand_WaitProgressDialog", "style",
						this.activity.getPackageName(), this.activity));
		contentView = LayoutInflater
				.from(this.activity)
				.inflate(
						ResourceUtils.getResourceId("hand_online_layout_view_user_center",
								"layout", this.activity.getPackageName(),
								this.activity), null);
		dialog.setContentView(contentView);

		dialog.setOnDismissListener(new UserCenterDismissListener(this));

		dialog.setOnShowListener(new UserCenterShowListener(this));
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setWindowAnimations(ResourceUtils.getResourceId(
				"hand_settingview_dialogAnimation", "style",
				this.activity.getPackageName(), this.activity));
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(d);
		int width = d.widthPixels;
		int height = d.heightPixels;

		lp.width = width;
		lp.height = height;
		dialogWindow.setAttributes(lp);

		// initWebView runs before dialog.show, because UserCenterShowListener hides leftView and
		// rightView, which are assigned here.
		initWebView();
		dialog.show();
		webView.loadUrl("https://hao.360.cn/");
	}
	
	/**
	 * True when the URL contains platformapi/startApp anywhere, for example a link ending in
	 * platformapi/startApp?x=1.
	 */
	public boolean isAppStartUrl(String url) {
		return url.contains("platformapi/startApp");
	}
}
