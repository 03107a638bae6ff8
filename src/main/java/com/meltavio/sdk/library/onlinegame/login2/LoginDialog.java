/*
 * Singleton that builds and shows a full-screen login dialog holding six pages: login, account
 * register, quick register, password reset, customer service and phone register. They share one
 * inflated layout and are switched by visibility. show() stores the caller's callback and, for a
 * new activity, inflates the portrait or landscape layout, sizes the window to the display, binds
 * the views and listeners and leaves only the login page visible. Listeners such as
 * RegisterClickListener copy input into static AccountState fields and then call a request method
 * here. Each request method shows the progress dialog, starts its own timeout thread and posts
 * RequestParams under ApiConfig.baseUrl with its own callback object. Listeners and callbacks read
 * and write this class's package-private fields directly.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.config.ApiConfig;
import com.meltavio.sdk.library.net.http.HttpManager;
import com.meltavio.sdk.library.onlinegame.common.AccountState;
import com.meltavio.sdk.library.onlinegame.common.RequestParams;
import com.meltavio.sdk.library.utils.Logger;
import com.meltavio.sdk.library.utils.ResourceUtils;
import com.meltavio.sdk.library.widget.ProgressDialog;
import com.meltavio.sdk.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登錄專用界面, 同時處理登錄注冊界面的邏輯.
 */

public class LoginDialog {
    /**
     * Null until the first show(); rebuilt whenever show() gets a different activity.
     */
    Dialog dialog;
    /**
     * Root of the inflated layout; every findViewById in bindViews and updateLoginMethodVisibility
     * searches under it.
     */
    private View contentView ;
    /**
     * Activity passed to the show() call that last rebuilt the dialog; used for resources, toasts
     * and HTTP requests.
     */
    Activity activity;
    /**
     * Created in setupView for the current activity; each request method shows it only when it is
     * not already showing.
     */
    ProgressDialog progressDialog;
    /**
     * Replaced on every show(); loginWithWechat passes it to WXEntryActivity.
     */
    SdkResultCallBack callback;
    String logTag = "LoginViewHandler";

    LinearLayout loginPage;
    LinearLayout registerPage;
    LinearLayout quickRegisterPage;
    LinearLayout resetPage;
    LinearLayout servicePage;
    LinearLayout phoneRegisterPage;

    SmsCountDownTimer resetCountDownTimer;
    ResendCountDownTimer phoneRegisterCountDownTimer;
    private ImageView loginEnterGameIcon,loginDismissIcon, loginWechatIcon, loginQuickRegisterIcon;
    private ImageView loginServiceIcon,registerBackIcon, registerEnterGameIcon, quickRegisterEnterIcon, quickRegisterBackIcon    , resetPasswordIcon, resetBackIcon;
    private ImageView serviceBackIcon,phoneRegisterEnterIcon,phoneRegisterBackIcon;
    private TextView loginGoRegisterText, loginGoResetText, registerGoPhoneText;

    EditText loginAccountInput,loginPasswordInput,registerAccountInput,registerPasswordInput,resetAccountInput,resetCodeInput,resetPasswordInput,resetPasswordConfirmInput,
            registerPasswordConfirmInput,quickRegisterAccountInput,quickRegisterPasswordInput,phoneRegisterAccountInput,phoneRegisterCodeInput,phoneRegisterPasswordInput,
            phoneRegisterPasswordConfirmInput;
     ImageView resetGetCodeIcon, phoneRegisterGetCodeIcon;
     TextView resetCodeCountText, phoneRegisterCodeCountText;

    /**
     * volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed object.
     */
    private volatile static LoginDialog instance = null;
    private LoginDialog() {

    }

    /**
     * Double-checked locking: the first test skips the lock once the instance exists, and the
     * second test inside the lock stops two racing first callers from each creating one.
     */
    public static LoginDialog getInstance() {
        if (instance == null) {
            synchronized (LoginDialog.class) {
                if (instance == null) {
                    instance = new LoginDialog();
                }
            }
        }
        return instance;
    }
    /**
     * Works on the contentView field rather than its argument. Views must be bound before
     * bindClickListeners runs, because that method dereferences every field bindViews fills.
     */
    private void setupView(View view){
        progressDialog = new ProgressDialog(activity, 0, false, 0);
        bindViews(contentView);
        bindClickListeners();
        showLoginPageOnly();
    }
    /**
     * Looks up every id by resource name in the activity's package through ResourceUtils. If a
     * name is absent from the inflated layout, findViewById leaves that field null, and the later
     * setOnClickListener or setVisibility on it throws.
     */
    private void bindViews(View view){
        loginPage = (LinearLayout)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_gamelogin", "id", activity.getPackageName(), activity));
        registerPage = (LinearLayout)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_gameregister", "id", activity.getPackageName(), activity));
        quickRegisterPage = (LinearLayout)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_gameregister_yijianzhuce", "id", activity.getPackageName(), activity));
        resetPage = (LinearLayout)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_game_reset_psw", "id", activity.getPackageName(), activity));
        servicePage = (LinearLayout)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_game_kefu", "id", activity.getPackageName(), activity));
        phoneRegisterPage = (LinearLayout)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_game_phone_register", "id", activity.getPackageName(), activity));
        //loginPage
        loginDismissIcon =(ImageView)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_gamelogin_iv_dismiss", "id", activity.getPackageName(), activity));
        loginAccountInput = (EditText)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_gamelogin_et_account", "id", activity.getPackageName(), activity));
        loginPasswordInput = (EditText)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_gamelogin_et_psw", "id", activity.getPackageName(), activity));
        loginGoRegisterText =(TextView)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_gamelogin_tv_go_account_register", "id", activity.getPackageName(), activity));
        loginGoResetText =(TextView)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_gamelogin_tv_go_find_psw", "id", activity.getPackageName(), activity));
        loginEnterGameIcon =(ImageView)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_gamelogin_iv_jiruyouxi", "id", activity.getPackageName(), activity));
        loginWechatIcon =(ImageView)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_gamelogin_iv_wxlogin", "id", activity.getPackageName(), activity));
        loginQuickRegisterIcon =(ImageView)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_gamelogin_iv_yijianzhuce", "id", activity.getPackageName(), activity));
        loginServiceIcon =(ImageView)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_gamelogin_iv_lianxikefu", "id", activity.getPackageName(), activity));
        //registerPage
        registerBackIcon =(ImageView)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_gameregister_iv_back", "id", activity.getPackageName(), activity));
        registerAccountInput =(EditText)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_gameregister_et_account", "id", activity.getPackageName(), activity));
        registerPasswordInput =(EditText)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_gameregister_et_psw", "id", activity.getPackageName(), activity));
        registerPasswordConfirmInput =(EditText)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_gameregister_et_psw_again", "id", activity.getPackageName(), activity));
        registerEnterGameIcon =(ImageView)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_gameregister_iv_jinruyouxi", "id", activity.getPackageName(), activity));
        registerGoPhoneText =(TextView)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_gameregister_tv_go_phoneregister", "id", activity.getPackageName(), activity));

        //quickRegisterPage
        quickRegisterBackIcon =(ImageView)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_gameregister_yijianzhuce_iv_back", "id", activity.getPackageName(), activity));
        quickRegisterAccountInput =(EditText)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_gameregister_yijianzhuce_et_account", "id", activity.getPackageName(), activity));
        quickRegisterPasswordInput =(EditText)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_gameregister_yijianzhuce_et_psw", "id", activity.getPackageName(), activity));
        quickRegisterEnterIcon =(ImageView)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_gameregister_yijianzhuce_iv_jinruyouxi", "id", activity.getPackageName(), activity));

        //resetPage
        resetBackIcon =(ImageView)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_game_reset_psw_iv_back", "id", activity.getPackageName(), activity));
        resetAccountInput =(EditText)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_game_reset_psw_et_account", "id", activity.getPackageName(), activity));
        resetCodeInput =(EditText)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_game_reset_psw_et_yanzhengma", "id", activity.getPackageName(), activity));
        resetGetCodeIcon =(ImageView)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_game_reset_psw_iv_huoquyanzhengma", "id", activity.getPackageName(), activity));
        resetPasswordInput =(EditText)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_game_reset_psw_et_psw", "id", activity.getPackageName(), activity));
        resetPasswordConfirmInput =(EditText)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_game_reset_psw_et_psw_again", "id", activity.getPackageName(), activity));
        resetPasswordIcon =(ImageView)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_game_reset_psw_iv_chongshemima", "id", activity.getPackageName(), activity));
        resetCodeCountText =(TextView)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_game_reset_psw_tv_huoquyanzhengma_count", "id", activity.getPackageName(), activity));


        //servicePage
        serviceBackIcon =(ImageView)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_game_kefu_iv_back", "id", activity.getPackageName(), activity));
        //phoneRegisterPage
        phoneRegisterBackIcon =(ImageView)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_game_phone_register_iv_back", "id", activity.getPackageName(), activity));
        phoneRegisterAccountInput =(EditText)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_game_phone_register_et_account", "id", activity.getPackageName(), activity));
        phoneRegisterCodeInput =(EditText)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_game_phone_register_et_yanzhengma", "id", activity.getPackageName(), activity));
        phoneRegisterGetCodeIcon =(ImageView)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_game_phone_register_iv_huoquyanzhengma", "id", activity.getPackageName(), activity));
        phoneRegisterPasswordInput =(EditText)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_game_phone_register_et_psw", "id", activity.getPackageName(), activity));
        phoneRegisterPasswordConfirmInput =(EditText)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_game_phone_register_et_psw_again", "id", activity.getPackageName(), activity));
        phoneRegisterEnterIcon =(ImageView)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_game_phone_register_iv_jinruyouxi", "id", activity.getPackageName(), activity));
        phoneRegisterCodeCountText =(TextView)view.findViewById(ResourceUtils.getResourceId("id_loginview_page_game_phone_register_tv_huoquyanzhengma_count", "id", activity.getPackageName(), activity));

    }

    /**
     * Clears the in-memory account name and password, which register and login read directly,
     * then fills both login boxes from the AccountState getters. Does nothing before the views are
     * bound.
     */
    final void restoreSavedCredentials() {
        if (loginAccountInput != null) {
            AccountState.nickName = "";
            AccountState.password = "";
            loginAccountInput.setText(AccountState.getNickName(activity));
            loginPasswordInput.setText(AccountState.getPassword(activity));
        }
    }

    final void onOpen() {
    }

    final void onRefresh() {
    }

    final void onClose() {
    }


    /**
     * Sets the same visibility as showLoginPage but does not refill the account and password
     * boxes; used only during first setup.
     */
    private void showLoginPageOnly() {
        loginPage.setVisibility(View.VISIBLE);
        registerPage.setVisibility(View.GONE);
        quickRegisterPage.setVisibility(View.GONE);
        resetPage.setVisibility(View.GONE);
        servicePage.setVisibility(View.GONE);
        phoneRegisterPage.setVisibility(View.GONE);
    }
    /**
     * Every listener receives this singleton, so all of them act on the same page, input and state
     * fields.
     */
    private void bindClickListeners(){
        loginDismissIcon.setOnClickListener(new DismissClickListener(this));
        loginGoRegisterText.setOnClickListener(new ShowRegisterPageListener(this));
        loginGoResetText.setOnClickListener(new ShowResetPageListener(this));
        loginQuickRegisterIcon.setOnClickListener(new ShowQuickRegisterPanelListener(this));
        loginServiceIcon.setOnClickListener(new ShowServicePageListener(this));
        loginEnterGameIcon.setOnClickListener(new LoginClickListener(this));
        loginWechatIcon.setOnClickListener(new LoginWechatClickListener(this));

        bindRegisterListeners();
        bindQuickRegisterListeners();
        bindResetListeners();
        bindServiceListeners();
        bindPhoneRegisterListeners();
    }
    private void bindRegisterListeners(){
        registerBackIcon.setOnClickListener(new LoginPageClickListener(this));
        registerEnterGameIcon.setOnClickListener(new RegisterClickListener(this));
        registerGoPhoneText.setOnClickListener(new ShowPhoneRegisterPageListener(this));
    }
    private void bindQuickRegisterListeners(){
        quickRegisterBackIcon.setOnClickListener(new BackToAccountPanelListener(this));
        quickRegisterEnterIcon.setOnClickListener(new QuickRegisterListener(this));
    }
    private void bindResetListeners(){
        resetBackIcon.setOnClickListener(new ShowAccountPanelListener(this));
        resetGetCodeIcon.setOnClickListener(new ResetCodeListener(this));
        resetPasswordIcon.setOnClickListener(new ResetPasswordListener(this));
    }
    private void bindServiceListeners(){
        serviceBackIcon.setOnClickListener(new ReturnToAccountPanelListener(this));
    }
    private void bindPhoneRegisterListeners(){
        phoneRegisterBackIcon.setOnClickListener(new BackToRegisterPageListener(this));
        phoneRegisterEnterIcon.setOnClickListener(new PhoneRegisterListener(this));
        phoneRegisterGetCodeIcon.setOnClickListener(new PhoneRegisterCodeListener(this));
    }

    /**
     * Sends only the base RequestParams built from the activity, with no user input;
     * QuickRegisterCallback handles the response.
     */
    final void quickRegister() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();

        }
        new TimeoutThread(this).start();
        RequestParams params = new RequestParams(activity);
        // The response arrives through QuickRegisterCallback, which holds this instance so it can
        // reach the dialog's fields.
        HttpManager.getInstance().with(activity).
                post(ApiConfig.baseUrl + "/api/login/quickRegister", params, new QuickRegisterCallback(this));



    }
    /**
     * userName and password come from AccountState.nickName and AccountState.password, so the
     * caller must set both first; RegisterClickListener stores the trimmed inputs there.
     */
    final void register() {
        if (progressDialog != null && !progressDialog.isShowing()) {
          progressDialog.show();
       }

        new RegisterTimeoutThread(this).start();


        RequestParams params = new RequestParams(activity);
        params.put("userName", AccountState.nickName);
        params.put("password", AccountState.password);

        HttpManager.getInstance().with(activity).
                post(ApiConfig.baseUrl + "/api/login/register", params, new AccountRegisterCallback(this));
    }
    /**
     * phoneNum is sent from AccountState.phone, verificationCode from verifyCode and newPass from
     * newPassword; these must be filled before the call.
     */
    final void resetPassword(){
        if (progressDialog != null && !progressDialog.isShowing()){
            progressDialog.show();
        }
        new ResetPasswordTimeoutThread(this).start();

        RequestParams params = new RequestParams(activity);
        params.put("phoneNum", AccountState.phone);
        params.put("verificationCode", AccountState.verifyCode);
        params.put("newPass", AccountState.newPassword);
        HttpManager.getInstance().with(activity).
                post(ApiConfig.baseUrl + "/api/login/resetPassword", params, new ResetPasswordCallback(this));
    }

    /**
     * Switches to the login page from another page. A box is overwritten only when the saved value
     * is non-empty; for example, if no password is saved, whatever is already typed in the
     * password box stays.
     */
    final void showLoginPage() {
        loginPage.setVisibility(View.VISIBLE);
        registerPage.setVisibility(View.GONE);
        quickRegisterPage.setVisibility(View.GONE);
        resetPage.setVisibility(View.GONE);
        servicePage.setVisibility(View.GONE);
        phoneRegisterPage.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(AccountState.getNickName(activity))) {
            loginAccountInput.setText(AccountState.getNickName(activity));
        }
        if (!TextUtils.isEmpty(AccountState.getPassword(activity))) {
            loginPasswordInput.setText(AccountState.getPassword(activity));
        }
    }
    /**
     * The callback is replaced on every call. The dialog, its layout and the activity are built by
     * the first call and again by a call with another activity; calls from the same one reuse them.
     */
    public void show(Activity activity, SdkResultCallBack callBack) {
        // The callback is stored before the rebuild check, so even a reused dialog reports to the
        // newest caller.
        this.callback = callBack;
        // For example, show(A) then show(A) reuses the dialog, views and listeners, while a later
        // show(B) builds everything again against B.
        if (dialog == null || this.activity != activity) {
            Logger.log(logTag,"重新创建登录框");
            this.activity = activity;
            // The dialog theme is looked up by style name in the new activity's package.
            dialog = new Dialog(this.activity, ResourceUtils.getResourceId("hand_WaitProgressDialog", "style", this.activity.getPackageName(), this.activity));
            String layout;
            // The layout is chosen only here, so it follows the orientation at build time and is
            // not re-checked when the dialog is reused.
            if(ResourceUtils.getOrientation(this.activity) == Configuration.ORIENTATION_PORTRAIT){
                layout = "hand_online_layout_view_login_port";
            }else {
                layout = "hand_online_layout_view_login_land";
            }
            contentView = LayoutInflater.from(this.activity).inflate(ResourceUtils.getResourceId(layout, "layout", this.activity.getPackageName(), this.activity), null);

            dialog.setContentView(contentView);
            // The dismiss and show listeners are attached once per build, together with the new
            // dialog.
            dialog.setOnDismissListener(new DialogDismissListener(this));
            dialog.setOnShowListener(new DialogOpenListener(this));

            // The window is sized to the display's full pixel size from DisplayMetrics; for
            // example, a 1080 by 2340 display gives lp.width 1080 and lp.height 2340.
            Window window = dialog.getWindow();
            window.setWindowAnimations(ResourceUtils.getResourceId("hand_settingview_dialogAnimation", "style", this.activity.getPackageName(), this.activity));
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            DisplayMetrics dm = new DisplayMetrics();
            this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            lp.width = width;
            lp.height = height;
            window.setAttributes(lp);
            //初始化相關數據和控件
            setupView(contentView);


        }
        // Reached on every call. When the dialog is reused, setupView does not run again, so the
        // page that was last visible is still visible.
        Logger.log(logTag,"*****loginDialog**********"+dialog);
        // Runs on every show, including reuse, so the login-method rows are recomputed each time
        // the dialog appears.
        updateLoginMethodVisibility();
        dialog.show();

    }

    /**
     * matches() requires the whole string to fit [0-9]*, so "123" gives true, "12a" gives false
     * and an empty string gives true. The pattern is compiled on every call.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }


    /**
     * Returns early before the first show() has built the layout.
     */
    public void updateLoginMethodVisibility()
    {
        if (contentView == null || activity == null)
        {
            return;
        }



        // 微信登录
        ResourceUtils.setWechatLoginVisible(activity, true);
        // The WeChat flag is set to true just above and then read back to choose VISIBLE or GONE
        // for the top and bottom containers.
        contentView.findViewById(ResourceUtils.getResourceId("id_layout_login_method_control_wechatLogin_top", "id", activity.getPackageName(), activity))
                .setVisibility(ResourceUtils.isWechatLoginVisible(activity) ? View.VISIBLE : View.GONE);
        contentView.findViewById(ResourceUtils.getResourceId("id_layout_login_method_control_wechatLogin_bottom", "id", activity.getPackageName(), activity))
                .setVisibility(ResourceUtils.isWechatLoginVisible(activity) ? View.VISIBLE : View.GONE);

        // 一键注册
        ResourceUtils.setYijianzhuceVisible(activity, true);
        // The quick-register rows follow the same steps: set the flag to true, read it back, and
        // apply the result to both containers.
        contentView.findViewById(ResourceUtils.getResourceId("id_layout_login_method_control_yijianzhuce_top", "id", activity.getPackageName(), activity))
                .setVisibility(ResourceUtils.isYijianzhuceVisible(activity) ? View.VISIBLE : View.GONE);
        contentView.findViewById(ResourceUtils.getResourceId("id_layout_login_method_control_yijianzhuce_bottom", "id", activity.getPackageName(), activity))
                .setVisibility(ResourceUtils.isYijianzhuceVisible(activity) ? View.VISIBLE : View.GONE);

    }


    /**
     * Sends userName from AccountState.nickName and password from AccountState.password, which
     * must be set before the call; the response goes to AccountLoginCallback.
     */
    public void loginWithAccount() {


        // Same guard as the other requests: the progress dialog is shown only if it exists and is
        // not already up.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }


        new AccountLoginTimeoutThread(this).start();

        RequestParams params = new RequestParams(activity);
        params.put("userName", AccountState.nickName);
        params.put("password", AccountState.password);


        // The response goes to AccountLoginCallback, which holds this instance.
        HttpManager.getInstance().with(activity).
                post(ApiConfig.baseUrl + "/api/login/normalLogin", params, new AccountLoginCallback(this));
    }

    /**
     * The phone number is sent from AccountState.phone and the code type from
     * AccountState.codeType.
     */
    public void requestVerificationCode() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }

        // Each request type starts its own timeout thread class before the post is issued.
        new SmsCodeTimeoutThread(this).start();

        RequestParams params = new RequestParams(activity);
        params.put("phoneNumber", AccountState.phone);
        params.put("type", AccountState.codeType);


        // SmsCodeCallback receives the result, which lets the page that asked for the code react
        // to it.
        HttpManager.getInstance().with(activity).
                post(ApiConfig.baseUrl + "/api/login/getVerificationCode", params, new SmsCodeCallback(this));
    }

    /**
     * Sends phoneNumber, verificationCode and password from AccountState's phone, verifyCode
     * and password.
     */
    public void registerWithPhone() {

        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Starts its own timeout thread before posting, like the other request methods.
        new PhoneRegisterTimeoutThread(this).start();


        RequestParams params = new RequestParams(activity);
        params.put("phoneNumber", AccountState.phone);
        params.put("verificationCode", AccountState.verifyCode);
        params.put("password", AccountState.password);

        // PhoneRegisterCallback receives the result of the phone registration request.
        HttpManager.getInstance().with(activity).
                post(ApiConfig.baseUrl + "/api/login/phoneRegister", params, new PhoneRegisterCallback(this));
    }

    /**
     * Here the phone number is read from AccountState.nickName, not AccountState.phone, and type
     * is fixed at "1".
     */
    public void loginWithPhone() {
        if (progressDialog != null && !progressDialog.isShowing()) {

            progressDialog.show();
        }

        // The phone-login timeout thread is started before the request, as in the other methods.
        new PhoneLoginTimeoutThread(this).start();

        RequestParams params = new RequestParams(activity);

        params.put("phoneNumber", AccountState.nickName);
        params.put("type", "1");
        params.put("password", AccountState.password);
        HttpManager.getInstance().with(activity).
                post(ApiConfig.baseUrl + "/api/login/phoneLogin", params, new PhoneLoginCallback(this));
    }

    /**
     * Dismisses the login dialog first, then gives WXEntryActivity the current callback, an empty
     * username list and a null select activity through static setters, so the WeChat result
     * handled there can reach the SDK caller.
     */
    public void loginWithWechat() {
        dialog.dismiss();

        WXEntryActivity.setSdkResultCallBack(callback);
        WXEntryActivity.setHisUsernameLists(new ArrayList<String>());
        WXEntryActivity.setLoginSelectActivity(null);
        // The WeChat app id is read from resources. SendAuth with scope snsapi_userinfo asks the
        // user to authorize access to profile info, and the state string is returned with the
        // authorization response.
        IWXAPI weiXinApi = WXAPIFactory.createWXAPI(activity, ResourceUtils.getWxAppId(activity), false);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        weiXinApi.sendReq(req);

    }
}
