/*
 * Shows a full-screen dialog where the user binds a phone number: type a number, request an SMS
 * code, then submit the number with the code. show() builds the dialog and inflates a portrait or
 * landscape layout, and setupView wires the views, click handlers and wait dialog. The click
 * handlers validate input into PHONE_NUM and PHONE_CODE, which the two request methods read when
 * building their POST parameters. Replies reach main-thread Handlers that dismiss the wait dialog
 * and report by toast. A sent code starts a 60-second countdown; a successful bind closes the
 * dialog and calls onSuccess.
 */
package com.meltavio.sdk.library.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.config.ApiConfig;
import com.meltavio.sdk.library.config.VersionUtil;
import com.meltavio.sdk.library.http.RequestParams;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.library.utils.Logger;
import com.meltavio.sdk.library.utils.ResourceUtils;
import com.meltavio.sdk.library.widget.ProgressDialog;

import org.json.JSONObject;

public class BindingViewHandler {
    private static volatile BindingViewHandler instance = null;
    String TAG = BindingViewHandler.class.getSimpleName();
    // 绑定手机页面
    private View bindingView;
    private Button page_binding_phone_confirm;
    private ImageView page_binding_phone_close;
    ImageView page_binding_phone_huoquyanzhengma;
    TextView page_binding_phone_huoquyanzhengma_time;
    EditText page_binding_phone_shuruyanzhengma;
    EditText page_binding_phone_shuruzhanghao;
    // 绑定手机
    String PHONE_CODE;
    /**
     * Filled by both click handlers before they call a request method; the request methods read
     * this field rather than the EditText.
     */
    String PHONE_NUM;
    /**
     * Activity that owns the current dialog; also the context for toasts, resource lookups, app
     * id, channel id and token.
     */
    Activity bindingActivity;
    /**
     * Null until show() builds it, and null again after each dismissal through the dismiss
     * listener; show() rebuilds whenever it finds null.
     */
    Dialog bindingDialog;
    /**
     * Drives the resend countdown; a new timer is created for each successfully sent code.
     */
    GetVerCodeTimeCount getVerCodeTimeCount_bindingphone;

    /**
     * Wait indicator shown while a request is in flight; created in initData each time the dialog
     * is built.
     */
    ProgressDialog waitDialog;
    /**
     * Replaced on every show(); its onSuccess is called after a successful bind.
     */
    SdkResultCallBack sdkResultCallBack;

    private BindingViewHandler() {
    }

    public static BindingViewHandler getInstance() {
        if (instance == null) {
            synchronized (BindingViewHandler.class) {
                if (instance == null) {
                    instance = new BindingViewHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Runs last in setupView, so the indicator uses the activity the dialog was just built for.
     */
    private void initData() {
        waitDialog = new ProgressDialog(bindingActivity, 0, false, 0);
    }

    private void initEvent() {

        // 关闭页面
        page_binding_phone_close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Dismissing fires the listener set in show(), which clears bindingDialog so the
                // next show() builds fresh views.
                bindingDialog.dismiss();
            }
        });

        // 获取验证码
        page_binding_phone_huoquyanzhengma.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {


                PHONE_NUM = page_binding_phone_shuruzhanghao.getText().toString();
                // The empty check comes first so an empty field gets its own message. Then any
                // value shorter than 11 characters is rejected, for example "1380013" (7). Values
                // of 11 or more characters pass, including non-digits.
                if (PHONE_NUM.equals("")) {
                    Toast.makeText(bindingActivity, "请输入手机号", Toast.LENGTH_LONG).show();
                    return;
                }
                if (PHONE_NUM.length() < 11) {
                    Toast.makeText(bindingActivity, "手机号不合法", Toast.LENGTH_LONG).show();
                    return;
                }
                // Runs on the main thread; the request is posted and this returns without waiting
                // for the reply.
                doSendRequest_getPhoneCode();
            }
        });

        // 绑定手机
        page_binding_phone_confirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {


                PHONE_NUM = page_binding_phone_shuruzhanghao.getText().toString();
                if (PHONE_NUM.equals("")) {
                    Toast.makeText(bindingActivity, "请输入手机号", Toast.LENGTH_LONG).show();
                    return;
                }
                if (PHONE_NUM.length() < 11) {
                    Toast.makeText(bindingActivity, "手机号不合法", Toast.LENGTH_LONG).show();
                    return;
                }
                // Read only after the number passes the same checks as the get-code button, and
                // rejected only when empty.
                PHONE_CODE = page_binding_phone_shuruyanzhengma.getText().toString();
                if (PHONE_CODE.equals("")) {
                    Toast.makeText(bindingActivity, "请输入验证码", Toast.LENGTH_LONG).show();
                    return;
                }
                doSendRequest_phonebinding();
            }
        });

    }

    /**
     * Views are found by resource name through ResourceUtils in the activity's package. Both the
     * portrait and landscape layouts need every one of these ids, because findViewById returns
     * null for a missing id and initEvent then fails on it.
     */
    private void initView() {
        page_binding_phone_close = (ImageView) bindingView.findViewById(ResourceUtils
                .getResourceId("id_online_layout_view_binding_phone_iv_close",
                        "id", bindingActivity.getPackageName(), bindingActivity));
        page_binding_phone_shuruzhanghao = (EditText) bindingView.findViewById(ResourceUtils
                .getResourceId("id_online_layout_view_binding_phone_et_account",
                        "id", bindingActivity.getPackageName(), bindingActivity));
        page_binding_phone_shuruyanzhengma = (EditText) bindingView.findViewById(ResourceUtils
                .getResourceId("id_online_layout_view_binding_phone_et_yanzhengma",
                        "id", bindingActivity.getPackageName(), bindingActivity));
        page_binding_phone_huoquyanzhengma = (ImageView) bindingView.findViewById(ResourceUtils
                .getResourceId("id_online_layout_view_binding_phone_iv_huoquyanzhengma",
                        "id", bindingActivity.getPackageName(), bindingActivity));
        page_binding_phone_confirm = (Button) bindingView.findViewById(ResourceUtils
                .getResourceId("id_online_layout_view_binding_phone_iv_confirm",
                        "id", bindingActivity.getPackageName(), bindingActivity));
        page_binding_phone_huoquyanzhengma_time = (TextView) bindingView.findViewById(ResourceUtils
                .getResourceId("id_online_layout_view_binding_phone_tv_huoquyanzhengma_count", "id",
                        bindingActivity.getPackageName(), bindingActivity));
    }

    /**
     * initView must run before initEvent, which attaches listeners to the fields it fills. Views
     * come from bindingView, which show() sets before calling this.
     */
    private void setupView(View v) {
        initView();
        initEvent();
        initData();
    }

    // 获取验证码
    public void doSendRequest_getPhoneCode() {
        // Shown only if not already visible; the reply handler dismisses it.
        if (waitDialog != null && !waitDialog.isShowing()) {
            waitDialog.show();
        }

        new Thread() {
            public void run() {
                try {
                    StringBuilder b = new StringBuilder();
                    b.append(PHONE_NUM);
                    b.append("f");
                } catch (Exception e) {
                    bindingActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (sdkResultCallBack != null) {
                                Logger.d(TAG, "系统繁忙，请稍后再试");
                                Toast.makeText(bindingActivity, "系统繁忙，请稍后再试", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }
        }.start();

        // "mobile" is the PHONE_NUM last validated by a click handler; codeType is fixed at "1".
        RequestParams pairs = new RequestParams();
        pairs.put("appId", ResourceUtils.getAppId(bindingActivity));// 游戏id
        pairs.put("channelId", ResourceUtils.getChannelId(bindingActivity));// 渠道id
        pairs.put("sversion", VersionUtil.getVersion());
        pairs.put("mobile", PHONE_NUM);// 手机号
        pairs.put("codeType", "1");
        pairs.put("token", ResourceUtils.getToken(bindingActivity));
        // A Handler built without a Looper binds to the calling thread's looper. Here that is the
        // main thread, since this is called from a click, so handleMessage runs on the UI thread.
        // Calling from a thread without a looper would throw.
        AppUtil_OuterAccess.doAppHttpClientPost(ApiConfig.baseUrl + "/api/getMobileCode", pairs, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                // what 1 carries the response body in obj. Success is errCode 1 in that JSON; any
                // other errCode shows the server's "msg", or "请求失败" when the field is absent.
                if (msg.what == 1) {
                    try {
                        Logger.d(TAG, "getcode:" + msg.obj.toString());
                        JSONObject object = new JSONObject(msg.obj.toString());
                        if (object.getInt("errCode") == 1) {
                            Toast.makeText(bindingActivity, "已发送", Toast.LENGTH_LONG).show();
                            // 60000 ms counted in 1000 ms ticks; each tick shows the remaining
                            // whole seconds until onFinish restores the get-code image.
                            getVerCodeTimeCount_bindingphone = new GetVerCodeTimeCount(60000, 1000);
                            getVerCodeTimeCount_bindingphone.start();
                        } else {
                            Toast.makeText(bindingActivity, "" + object.optString("msg", "请求失败"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(bindingActivity, "网络不好，请重试", Toast.LENGTH_LONG).show();
                }

            }

        });

    }

    // 绑定手机
    final void doSendRequest_phonebinding() {
        // Same show-if-hidden rule as the code request; the bind reply handler dismisses it.
        if (waitDialog != null && !waitDialog.isShowing()) {
            waitDialog.show();
        }

        new Thread() {
            public void run() {
                try {
                    StringBuilder b = new StringBuilder();
                    b.append(PHONE_NUM);
                    b.append("f");
                } catch (Exception e) {
                    bindingActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (sdkResultCallBack != null) {
                                Logger.d(TAG, "系统繁忙，请稍后再试");
                                sdkResultCallBack.onFailture(0, "系统繁忙，请稍后再试");
                            }
                        }
                    });
                }
            }
        }.start();

        // Same parameters as the code request, plus the typed code under "code".
        RequestParams pairs = new RequestParams();
        pairs.put("appId", ResourceUtils.getAppId(bindingActivity));// 游戏id
        pairs.put("channelId", ResourceUtils.getChannelId(bindingActivity));// 渠道id
        pairs.put("sversion", VersionUtil.getVersion());
        pairs.put("mobile", PHONE_NUM);// 手机号
        pairs.put("codeType", "1");
        pairs.put("token", ResourceUtils.getToken(bindingActivity));
        pairs.put("code", PHONE_CODE);

        AppUtil_OuterAccess.doAppHttpClientPost(ApiConfig.baseUrl + "/api/sdk/bindMobile", pairs, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }

                if (msg.what == 1) {
                    try {
                        Logger.d(TAG, "bind:" + msg.obj.toString());
                        JSONObject object = new JSONObject(msg.obj.toString());
                        // On errCode 1 the dialog is dismissed first, which clears bindingDialog
                        // through the listener. Then the toast shows and onSuccess receives an
                        // empty Bundle. Any other errCode leaves the dialog open so the user can
                        // try again.
                        if (object.getInt("errCode") == 1) {
                            bindingDialog.dismiss();
                            Toast.makeText(bindingActivity, "绑定成功", Toast.LENGTH_LONG).show();
                            sdkResultCallBack.onSuccess(new Bundle());
                        } else {
                            Toast.makeText(bindingActivity, "绑定失败", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(bindingActivity, "网络不好，请重试", Toast.LENGTH_LONG).show();
                }

            }

        });


    }

    public void show(Activity activity, SdkResultCallBack callback) {
        // The callback is replaced on every call. The activity is taken when no dialog exists or
        // another activity shows it; a dialog still open reopens on its own activity.
        sdkResultCallBack = callback;
        // A dialog kept for the same activity is reshown as is, with whatever the user had typed.
        if (bindingDialog == null || bindingActivity != activity) {
            bindingActivity = activity;
            // Theme and layout are looked up by name. The layout is picked from the orientation at
            // build time, and a kept dialog keeps that layout.
            bindingDialog = new Dialog(bindingActivity, ResourceUtils.getResourceId("hand_WaitProgressDialog", "style", bindingActivity.getPackageName(), bindingActivity));
            bindingView = LayoutInflater.from(bindingActivity).inflate(ResourceUtils.getResourceId((ResourceUtils.getOrientation(bindingActivity) == Configuration.ORIENTATION_PORTRAIT ? "hand_layout_view_binding_phone_port"
                            : "hand_layout_view_binding_phone_land"), "layout", bindingActivity.getPackageName(),
                    bindingActivity), null);


            bindingDialog.setContentView(bindingView);
            bindingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing here makes the next show() build a new dialog, view tree and wait
                    // indicator, even for the same activity.
                    bindingDialog = null;

                }
            });

            bindingDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {

                }
            });

            Window wm = bindingDialog.getWindow();

            wm.setWindowAnimations(ResourceUtils.getResourceId("hand_settingview_dialogAnimation", "style", bindingActivity.getPackageName(), bindingActivity));
            wm.setGravity(Gravity.CENTER);

            // 设置宽高
            LayoutParams params = wm.getAttributes();
            // The window is sized to the display's full pixel width and height, so the dialog
            // covers the screen.
            DisplayMetrics d = new DisplayMetrics();
            bindingActivity.getWindowManager().getDefaultDisplay().getMetrics(d);
            int width = d.widthPixels;
            int height = d.heightPixels;
            params.width = width;
            params.height = height;

            wm.setAttributes(params);

            // Listeners are attached only on this build path, so each view tree is wired exactly
            // once.
            setupView(bindingView);

        }
        // Reached for both a newly built dialog and a kept one.
        bindingDialog.show();
    }

    /**
     * While running, this hides the get-code image and shows the seconds left in its place, then
     * swaps them back on finish. Its callbacks run on the main thread, where it is created.
     */
    class GetVerCodeTimeCount extends CountDownTimer {

        public GetVerCodeTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            page_binding_phone_huoquyanzhengma.setVisibility(View.VISIBLE);
            page_binding_phone_huoquyanzhengma_time.setVisibility(View.GONE);
            page_binding_phone_huoquyanzhengma_time.setText("重新获取");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            page_binding_phone_huoquyanzhengma.setVisibility(View.GONE);
            page_binding_phone_huoquyanzhengma_time.setVisibility(View.VISIBLE);
            // Integer division drops the fraction, so 45500 ms remaining shows as 45.
            page_binding_phone_huoquyanzhengma_time.setText("" + millisUntilFinished / 1000 + "秒");
        }

    }
}
