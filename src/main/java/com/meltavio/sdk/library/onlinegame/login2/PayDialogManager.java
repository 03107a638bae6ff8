/*
 * A lazily created singleton that shows a payment page in a WebView inside a dialog and creates a
 * server order on each show call. show stores the activity and result callback, and builds the
 * dialog, layout and WebView when none exists yet or when the activity has changed. It then sets a
 * show listener that carries this order's details and calls createOrder. createOrder shows a
 * progress dialog, starts OrderTimeoutThread and sends the create-order request, whose reply goes
 * to CreateOrderCallback. The helper classes are built with this instance and share its
 * package-private fields, such as activity, dialog, webView, progressDialog and resultCallback.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.config.ApiConfig;
import com.meltavio.sdk.library.net.http.HttpManager;
import com.meltavio.sdk.library.onlinegame.common.AccountState;
import com.meltavio.sdk.library.onlinegame.common.RequestParams;
import com.meltavio.sdk.library.utils.Logger;
import com.meltavio.sdk.library.utils.NetworkUtils;
import com.meltavio.sdk.library.utils.ResourceUtils;
import com.meltavio.sdk.library.utils.SdkWebView;
import com.meltavio.sdk.library.widget.ProgressDialog;

public class PayDialogManager {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile PayDialogManager instance = null;
    private View contentView;
    Activity activity;
    View leftView;
    View rightView;
    /**
     * Both Handlers are built as the instance is constructed, and each binds to the Looper of the
     * thread that first calls getInstance. That thread needs a Looper, such as the main thread's.
     */
    Handler callbackHandler = new Handler(new PayCallback(this));
    Dialog dialog;
    Handler dismissHandler = new PayDismissHandler(this);
    private WebSettings webSettings;
    String logTag = "PayViewHandler";
    ProgressDialog progressDialog;
    SdkResultCallBack resultCallback;
    SdkWebView webView;

    private PayDialogManager() {
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two racing threads from each building an instance.
     */
    public static PayDialogManager getInstance() {
        if (instance == null) {
            synchronized (PayDialogManager.class) {
                if (instance == null) {
                    instance = new PayDialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads views from contentView, so it must run only after show has inflated the layout. Views
     * are found by resource name through ResourceUtils, and the left and right side views start
     * hidden.
     */
    private void initWebView() {
        this.leftView = this.contentView.findViewById(ResourceUtils.getResourceId("id_layout_view_pay_viewleft", "id", this.activity.getPackageName(), this.activity));
        this.leftView.setVisibility(View.GONE);
        this.rightView = this.contentView.findViewById(ResourceUtils.getResourceId("id_layout_view_pay_viewright", "id", this.activity.getPackageName(), this.activity));
        this.rightView.setVisibility(View.GONE);
        this.webView = (SdkWebView) this.contentView.findViewById(ResourceUtils.getResourceId("id_layout_view_pay_wv", "id", this.activity.getPackageName(), this.activity));
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setOnFocusChangeListener(new PayFocusListener(this));
        this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.webSettings = this.webView.getSettings();
        this.webSettings.setSupportMultipleWindows(true);
        this.webSettings.setSupportZoom(true);
        this.webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        this.webSettings.setBuiltInZoomControls(true);
        this.webSettings.setUseWideViewPort(true);
        this.webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        this.webSettings.setLoadWithOverviewMode(true);
        this.webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Use the cache only when offline
        if (NetworkUtils.isNetworkAvailable(this.activity)) {
            this.webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            this.webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // JavaScript is enabled here, and the page can reach PayJsInterface through the name "fee"
        // registered at the end of this method.
        this.webSettings.setJavaScriptEnabled(true);
        this.webSettings.setAllowFileAccess(true);
        this.webSettings.setDomStorageEnabled(true);
        this.webSettings.setGeolocationEnabled(true);
        this.webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        this.webView.requestFocus();
        this.webView.setWebChromeClient(new PayChromeClient(this));
        // CookieManager is a process-wide singleton, so accepting cookies here applies to every
        // WebView in the app.
        CookieManager.getInstance().setAcceptCookie(true);
        this.webView.setWebViewClient(new PayWebViewClient(this));
        this.webView.addJavascriptInterface(new PayJsInterface(this), "fee");
    }

    /**
     * money goes into the request as String.valueOf(double), so 6 becomes "6.0" and 0.1 becomes
     * "0.1".
     */
    private void createOrder(String productName, double money, String extra) {
        ProgressDialog dialog = new ProgressDialog(this.activity, 0, false, 0);
        if (dialog != null) {
            // A failure to show the progress dialog is only logged, and the order request is still
            // sent.
            try {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log(this.logTag, "doSendRequest_create_order：e:" + e.getMessage());
            }
        }
        // The timeout thread and CreateOrderCallback receive the same progress dialog, so either
        // one can act on it.
        new OrderTimeoutThread(this, dialog).start();
        RequestParams requestParams = new RequestParams(this.activity);
        requestParams.put("productName", productName);
        requestParams.put("money", String.valueOf(money));
        requestParams.put("cpData", extra);
        requestParams.put("token", AccountState.getToken(this.activity));
        requestParams.put("customJson", "");
        requestParams.put("trackData", "");
        // The request goes to ApiConfig.baseUrl followed by "/api/order/create", and customJson
        // and trackData are always sent empty.
        HttpManager.getInstance().with(this.activity).request(ApiConfig.baseUrl + "/api/order/create", requestParams, new CreateOrderCallback(this, dialog));
    }

    /**
     * Matches the text anywhere in the URL, including the query string. A null url throws
     * NullPointerException.
     */
    public boolean isStartAppUrl(String url) {
        return url.contains("platformapi/startApp");
    }

    public void show(Activity activity, String productName, double money, String extra, String extraInfo, String extraData, int extraFlag, SdkResultCallBack sdkResultCallBack) {
        this.resultCallback = sdkResultCallBack;
        this.activity = activity;
        // Built again when the order comes from another activity than the one the dialog was built on.
        if (this.dialog == null || this.contentView.getContext() != this.activity) {
            this.dialog = new Dialog(this.activity, ResourceUtils.getResourceId("hand_WaitProgressDialog", "style", this.activity.getPackageName(), this.activity));
            this.dialog.setCanceledOnTouchOutside(false);
            this.contentView = LayoutInflater.from(this.activity).inflate(ResourceUtils.getResourceId("hand_online_layout_view_pay", "layout", this.activity.getPackageName(), this.activity), null);
            this.dialog.setContentView(this.contentView);
            this.dialog.setOnDismissListener(new PayDismissListener(this));
            Window window = this.dialog.getWindow();
            window.setWindowAnimations(ResourceUtils.getResourceId("hand_settingview_dialogAnimation", "style", this.activity.getPackageName(), this.activity));
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams attributes = window.getAttributes();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int widthPixels = displayMetrics.widthPixels;
            int heightPixels = displayMetrics.heightPixels;
            // Size example: a 1080x1920 portrait screen gives 918x768 (0.85 and 0.4), and a
            // 1920x1080 landscape screen gives 1152x648 (0.6 on both sides). The int cast drops
            // any fraction.
            if (ResourceUtils.getOrientation(this.activity) == Configuration.ORIENTATION_PORTRAIT) {
                attributes.width = (int) (widthPixels * 0.85d);
                attributes.height = (int) (heightPixels * 0.4d);
            } else {
                attributes.width = (int) (widthPixels * 0.6d);
                attributes.height = (int) (heightPixels * 0.6d);
            }
            window.setAttributes(attributes);
            // initWebView runs only on this rebuild path, so a reused dialog keeps the WebView and
            // the settings it got the first time.
            initWebView();
        }
        // Set on every call, so the page of each order shows that order's product and money.
        this.dialog.setOnShowListener(new PayShowListener(this, productName, money, extra));
        // An order is created on every call, including when the existing dialog is reused.
        createOrder(productName, money, extra);
    }
}
