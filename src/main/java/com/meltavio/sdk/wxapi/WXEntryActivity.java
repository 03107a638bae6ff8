/*
 * Activity that WeChat starts with a result intent: it hands the intent to the WeChat API, created
 * with the manifest's wxAppId, and then finishes. The static setters keep state across the
 * process. A pending SdkResultCallBack marks a login that the SDK started, and it is cleared
 * before the auth reply is used, so that callback gets only one answer. A successful auth posts
 * the code, together with the app's WeChat id and secret, to the login endpoint, and
 * WechatLoginReplyCallback handles the server's reply.
 */
package com.meltavio.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evlavia.mj.gyzj.UnityCallUtils;
import com.evlavia.mj.gyzj.WeChatUtils;
import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.config.ApiConfig;
import com.meltavio.sdk.library.net.http.HttpManager;
import com.meltavio.sdk.library.onlinegame.common.RequestParams;
import com.meltavio.sdk.library.onlinegame.login.WechatLoginReplyCallback;
import com.meltavio.sdk.library.utils.ResourceUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * WeChat's callback activity. An auth reply that the SDK's login waits for logs in with its code;
 * a failed share reaches Unity as ShareFailed; every other reply goes to the Unity bridge's
 * WeChat handler.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static SdkResultCallBack sdkResultCallBack;
    private static List<String> hisUsernameLists;
    private static Activity loginSelectActivity;

    public static void setSdkResultCallBack(SdkResultCallBack callBack) {
        sdkResultCallBack = callBack;
    }

    public static void setHisUsernameLists(List<String> usernames) {
        hisUsernameLists = usernames;
    }

    public static void setLoginSelectActivity(Activity activity) {
        loginSelectActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest result when this activity is reused.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // The activity has no layout of its own and finishes right after handing the intent over.
        WXAPIFactory.createWXAPI(this, ResourceUtils.getWxAppId(this), false).handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && sdkResultCallBack != null) {
            SdkResultCallBack callBack = sdkResultCallBack;
            // Cleared before use, so a later auth reply, or the same reply delivered twice, falls
            // through to the Unity branch instead of logging in again.
            sdkResultCallBack = null;
            if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
                // A cancelled or denied auth passes WeChat's own errCode and errStr on as the
                // failure.
                callBack.onFailture(resp.errCode, resp.errStr);
                return;
            }
            RequestParams params = new RequestParams(this);
            params.put("code", ((SendAuth.Resp) resp).code);
            params.put("wxAppId", ResourceUtils.getWxAppId(this));
            params.put("wxAppSecret", ResourceUtils.getWxAppSecret(this));
            params.put("wxRefreshToken", "");
            HttpManager.getInstance().with(this).request(ApiConfig.baseUrl + "/api/login/wechatLogin", params,
                    new WechatLoginReplyCallback(null, this, callBack));
            return;
        }
        WeChatUtils weChatUtils = UnityCallUtils.weChatUtils;
        // A failed reply that is not an auth goes to Unity as a share result with the errCode as
        // text, so a cancelled share's -2 becomes "-2".
        if (!(resp instanceof SendAuth.Resp) && resp.errCode != BaseResp.ErrCode.ERR_OK) {
            weChatUtils.callbackShareUnity(String.valueOf(resp.errCode), false);
            return;
        }
        Bundle bundle = new Bundle();
        int what = weChatUtils.WECHAT_SHARE_CB;
        bundle.putString("code", String.valueOf(resp.errCode));
        // Auth replies get here only when no login callback is waiting. The errCode text in the
        // bundle is then replaced by the auth code, and the message type depends on success.
        if (resp instanceof SendAuth.Resp) {
            // A successful share keeps WECHAT_SHARE_CB with the code "0".
            what = resp.errCode == BaseResp.ErrCode.ERR_OK ? weChatUtils.WECHAT_LOGIN_CB : weChatUtils.WECHAT_ERROR;
            bundle.putString("code", ((SendAuth.Resp) resp).code);
        }
        // The message goes to the Unity bridge's handler, so it is handled on that handler's
        // thread after this activity has finished.
        weChatUtils.handler.sendMessage(weChatUtils.handler.obtainMessage(what, bundle));
    }
}
