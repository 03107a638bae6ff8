/*
 * Entry point of the online-game SDK that sends login, account switching, payment, exit and
 * activity lifecycle calls to dialogs and HTTP requests. Construction sets the theme, builds one
 * shared progress dialog and sends the in-game report. gameLogin picks a path from the saved
 * account data: no refresh token opens the login dialog, a saved username of "wx" starts the
 * WeChat request, and anything else starts token-based auto-login. Each path wraps the caller's
 * callback, so a failed WeChat or auto-login request falls back to the login dialog instead of
 * failing.
 */
package com.meltavio.sdk.library.onlinegame.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.config.ApiConfig;
import com.meltavio.sdk.library.net.http.HttpManager;
import com.meltavio.sdk.library.onlinegame.common.AccountState;
import com.meltavio.sdk.library.onlinegame.common.RequestParams;
import com.meltavio.sdk.library.onlinegame.login2.GameExitHandler;
import com.meltavio.sdk.library.onlinegame.login2.LoginDialog;
import com.meltavio.sdk.library.onlinegame.login2.PayDialogManager;
import com.meltavio.sdk.library.floatball.FloatBallManager;
import com.meltavio.sdk.library.utils.GameStateUtil;
import com.meltavio.sdk.library.utils.Logger;
import com.meltavio.sdk.library.utils.PrefUtil;
import com.meltavio.sdk.library.utils.ResourceUtils;
import com.meltavio.sdk.library.widget.ProgressDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 网游SDK入口：初始化、登录、支付与退出
 */
public class LoginSdk extends SdkInit {
    /**
     * Created once in the constructor and reused by every autoLogin call.
     */
    ProgressDialog progressDialog;

    @Override
    public void showExitDialog(Context context, SdkResultCallBack callBack) {
    	// Casts the context to Activity, so callers must pass an Activity here, as on every dialog
    	// path in this class.
    	GameExitHandler.getInstance().show((Activity)context, callBack);
    }

    public LoginSdk(Context context, String appId, String appKey,
                    final SdkResultCallBack callback) {
        super(context);
        ResourceUtils.initThemeType(context,0);

        progressDialog = new ProgressDialog(context, 0,false,0);
        // Runs on every construction, so each new instance resets the game state to 0 and starts a
        // fresh report.
        reportInGame(context);
    }


    @Override
    public void gameLogin(Context context, int type, final SdkResultCallBack callBack) {
        Logger.log("SdkOnlineMaster", "start login");

        // An empty token means there is no earlier login to resume, which is also the state
        // changeAcount leaves behind.
        String refreshToken = AccountState.getRefreshToken(context);
        if (TextUtils.isEmpty(refreshToken)) {
            LoginDialog.getInstance().show((Activity) context, new GuestLoginCallback(this,context,callBack));
        } else {
            // The username is trimmed first, so " wx " also takes the WeChat path.
            if ("wx".equals(AccountState.getUsername(context)
                    .trim())) {
                wechatLogin((Activity) context, new WechatLoginCallback(this,
                        callBack, context));
            } else {
                autoLogin((Activity) context, new NormalLoginCallback(this,
                        callBack, context));
            }
        }
    }

    @Override
    public void changeAcount(final Context context, final SdkResultCallBack callBack) {
        // Clearing the token is what switches accounts: the next gameLogin finds it empty and
        // shows the login dialog. Success is reported at once with an empty bundle.
        AccountState.setRefreshToken(context, "");
        Bundle extraBundle = new Bundle();
        callBack.onSuccess(extraBundle);
    }

    /**
     * 使用保存的refreshToken自动登录
     */
    private void autoLogin(final Activity activity,
                           final SdkResultCallBack callBack) {
        // Skips show when the dialog is already up, so back-to-back calls do not show it twice.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        //监视登录是否超时
        LoginTimeoutWatcher timeoutWatcher = new LoginTimeoutWatcher(this, activity, callBack);
        // Started before the request is sent, so the watch covers the whole round trip.
        timeoutWatcher.start();

        RequestParams reqParams = new RequestParams(activity);
        reqParams.put("refreshToken",AccountState.getRefreshToken(activity));

        String accountName = AccountState.getNickName(activity);
        // The pattern [0-9]* must match the whole nickname: "12345" gives "phone" and "abc1" gives
        // "normal". An empty nickname also gives "phone", because zero digits still match.
        String userAccountType = isNumeric(accountName) ? "phone" : "normal";
        reqParams.put("type", userAccountType);
        Logger.log("SdkOnlineMaster", "自动登录的类型为：" + (isNumeric(AccountState.getNickName(activity)) ? "phone" : "normal"));
        HttpManager.getInstance().request(ApiConfig.baseUrl + "/api/login/auto", reqParams, new AutoLoginCallback(this, activity, callBack));
    }

    /**
     * 微信登录
     */
    private void wechatLogin(final Activity activity,
                             final SdkResultCallBack callBack) {
        RequestParams reqParams = new RequestParams(activity);
        // Sent as an empty string on every call; the other fields come from app resources and the
        // saved account token.
        reqParams.put("code", "");
        reqParams.put("wxAppId", ResourceUtils.getWxAppId(activity));
        reqParams.put("wxAppSecret", ResourceUtils.getWxAppSecret(activity));
        reqParams.put("wxRefreshToken",
                AccountState.getRefreshToken(activity));

        HttpManager.getInstance().with(activity)
                .request(ApiConfig.baseUrl + "/api/login/wechatLogin", reqParams,
                        new WechatLoginReplyCallback(this, activity, callBack));
    }

    /**
     * Returns true when every character is a digit 0-9, and also for an empty string. The pattern
     * is compiled anew on each call.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /*********************************************************************
     **********************     游戏内中支付         START    *********************
     *********************************************************************/
    @Override
    public void gamePay(Context context, String goodsId, double goodsPrice,
                        String goodsName, String goodsDes, String gameOrder, int gameRate,
                        SdkResultCallBack callBack) {
        Logger.log("SdkOnlineMaster", "****调用网游支付*****");
        // Hands every argument to the payment dialog unchanged; the result goes straight to the
        // caller's callback.
        PayDialogManager.getInstance().show((Activity) context, goodsId,
                goodsPrice, goodsName, goodsDes, gameOrder, gameRate, callBack);
    }

    /*********************************************************************
     **********************     游戏内中支付         END    *********************
     *********************************************************************/

    /*********************************************************************
     **********************     游戏内上报         START    *********************
     *********************************************************************/
    public static void reportInGame(Context context) {
        // 清除游戏状态
        GameStateUtil.getInstance().setState(0);
        // Resets the stored in-game flag to 0 along with the in-memory state.
        PrefUtil.getInstance().putInt("handmobisdk ingame", 0);
        RequestParams param = new RequestParams(context);
        String url = ApiConfig.baseUrl + "/api/ingame";
        Logger.log("SdkOnlineMaster", "doInGame: ");

        // The state must already be 0 before this starts: the thread sets -1 only if the state is
        // still 0 when it wakes ten seconds later.
        new InGameTimeoutThread().start();
        HttpManager.getInstance().request(url, param, new InGameResultHandler(context));
    }

    /*********************************************************************
     **********************     游戏内上报         END    *********************
     *********************************************************************/

    /*********************************************************************
     **********************     activity回调方法         START    *********************
     *********************************************************************/
    @Override
    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {
        // Only logs; the result intent is not used.
        Logger.log("SdkOnlineMaster", "onActivityResult");

    }

    @Override
    public void onDestroy(Activity activity) {
        Logger.log("SdkOnlineMaster", "onDestroy");

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Logger.log("SdkOnlineMaster", "onNewIntent");

    }

    @Override
    public void onPause(Activity activity) {
        Logger.log("SdkOnlineMaster", "onPause");

        // Pause and resume are forwarded to the float ball only when it is enabled for the
        // activity, so the two calls stay paired.
        if (ResourceUtils.isFloatBallEnabled(activity)) {
            FloatBallManager.getInstance().onPause(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        Logger.log("SdkOnlineMaster", "onRestart");

    }

    @Override
    public void onResume(Activity activity) {
        Logger.log("SdkOnlineMaster", "onResume");

        if (ResourceUtils.isFloatBallEnabled(activity)) {
            FloatBallManager.getInstance().onResume(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        Logger.log("SdkOnlineMaster", "onStart");
    }

    @Override
    public void onStop(Activity activity) {
        Logger.log("SdkOnlineMaster", "onStop");

    }

    /*********************************************************************
     **********************     activity回调方法         END    *********************
     *********************************************************************/


}
