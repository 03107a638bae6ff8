/*
 * Sends login and share requests to WeChat through its open SDK and reports outcomes to the Unity
 * object "ComSdkObservers" with UnitySendMessage. init must run first with an Activity: it keeps
 * that Activity and reads the app ID from resources. Each request method calls initByWechatID,
 * which creates and registers a new IWXAPI, so wxapi stays null until one of them runs. Requests
 * and all Unity callbacks run on the Activity's UI thread. Results arrive as Handler messages
 * whose what is one of the WECHAT_* codes and whose obj is a Bundle with a "code" string, and
 * handleMessage forwards them to the callback methods.
 */
package com.evlavia.mj.gyzj;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;

import com.meltavio.sdk.library.utils.ResourceUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

public class WeChatUtils {

    String Tag = "WeChatUtils";

    private Context unityContext;

    private Activity mActivity;

    //登录所需的最低微信客户端API版本
    private final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    public String mAppID = "YOUR_WECHAT_APP_ID";
    /**
     * Null until initByWechatID runs, and replaced on each later call.
     */
    public IWXAPI wxapi = null;
    public int mSharePengyouquan = 0; // 0为分享好友 1为分享到朋友圈
    public WeChatUtils(){

    }
    public void init(Context context)
    {
        unityContext = context.getApplicationContext();
        // The context must be an Activity; otherwise this cast throws ClassCastException and init
        // stops before the app ID is read.
        mActivity = (Activity)context;
        // Overwrites the default mAppID; initByWechatID registers whatever value is stored here.
        mAppID = ResourceUtils.getWxAppId(context);

        Log.e(Tag,"微信初始化调用 ");
    }

    public void initByWechatID(){

        // Builds a new API object on every call and registers mAppID, so a change to mAppID takes
        // effect on the next request.
        wxapi = WXAPIFactory.createWXAPI(mActivity, this.mAppID, true);
        wxapi.registerApp(this.mAppID);
    }

    //判断是否可以去登陆 * 1 安装了微信客户端  * 2 微信客户端版本在TIMELINE_SUPPORTED_VERSION以上
    public int isWXAppInstalled(){
        // Returns 1 only when WeChat is installed and reports an API level of at least
        // TIMELINE_SUPPORTED_VERSION; if either check fails the result is 0.
        initByWechatID();
        boolean isInstall = wxapi.isWXAppInstalled();
        return isInstall && wxapi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION ? 1 : 0;
    }

    //启动微信
    public void openWXApp(){
        initByWechatID();
        wxapi.openWXApp();
    }

    //启动微信登录
    public void sendAuthReq() {
        // If WeChat is missing or too old, the request is skipped and no callback reaches Unity.
        mActivity.runOnUiThread(new Runnable(){

            @Override
            public void run() {
                initByWechatID();
                if (isWXAppInstalled() != 0){
                    Log.v("WeiChatLogin", "wxapi.sendReq");
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "weichat_sdk";
                    wxapi.sendReq(req);
                }
            }
        });
    }

    /**
     * new Handler() binds to the Looper of the thread that constructs this WeChatUtils, so
     * messages are handled on that thread.
     */
    public Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            String str = null;
            Bundle bundle = null;
            switch (msg.what) {

                // The error case sends the fixed string {'status':1} to AuthorizeFail.
                case WECHAT_ERROR:
                    callbackUnity("{'status':1}",false);
                    break;
                case WECHAT_LOGIN_CB:
                    bundle = (Bundle) msg.obj;
                    if (bundle != null) {
                        // Without a Bundle the code stays null, and null is still passed to
                        // AuthorizeSuccess.
                        str = bundle.getString("code");
                    }
                    Log.i(WeChatUtils.class.getName(), "WECHAT_LOGIN_CB : " + str);
                    callbackUnity(str);
                    break;
                case WECHAT_SHARE_CB:
                    bundle = (Bundle) msg.obj;
                    if (bundle != null) {
                        str = bundle.getString("code");
                    }
                    Log.i(WeChatUtils.class.getName(), "WECHAT_SHARE_CB code "+str);
                    // Share results always go to ShareSuccess with the code, whatever its value.
                    callbackShareUnity(str);
                    break;

                case WECHAT_PAY_CB:
                    str = null;
                    bundle = (Bundle) msg.obj;
                    // Pay results go to AuthorizeSuccess. Unlike login, a pay message without a
                    // Bundle sends nothing to Unity.
                    if (bundle != null) {
                        str = bundle.getString("code");
                        callbackUnity(str);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    //错误回调
    public final int WECHAT_ERROR = 0;
    //登录 service回调
    public final int WECHAT_LOGIN_CB = 1;
    //分享 service回调
    public final int WECHAT_SHARE_CB = 2;
    //支付回调
    public final int WECHAT_PAY_CB = 3;

    /**
     * isImg 0 shares url as a web page. 1 shares the image at path stretched to the screen's
     * landscape aspect at 800 px wide. 2 sends the decoded file as it is, and any other nonzero
     * value behaves like 1. isPengyouquan 1 posts to the timeline; any other value sends to a chat
     * session.
     */
    public void weChatShare(String title,String des,String url,String path, int isPengyouquan ,int isImg)
    {
        mActivity.runOnUiThread(new Runnable(){

            @Override
            public void run() {
                initByWechatID();
                WXMediaMessage msg;
                if (isImg != 0) {
                    Resources resources = mActivity.getResources();
                    DisplayMetrics dm = resources.getDisplayMetrics();
                    int imgWidth = dm.widthPixels;
                    int imgHeight = dm.heightPixels;
                    // The swap makes imgWidth the longer screen side in either orientation.
                    if (dm.widthPixels < dm.heightPixels) {
                        imgWidth = dm.heightPixels;
                        imgHeight = dm.widthPixels;
                    }
                    // Scaled by the longer side, so a 2340x1080 screen in either orientation
                    // gives 1080*800/2340 = 369, so 800x369.
                    imgHeight = (int)(imgHeight * (800f/imgWidth));
                    imgWidth = 800;

                    Bitmap bmp = BitmapFactory.decodeFile(path);
                    // A path that is missing or not an image sends nothing; Unity hears ShareFailed.
                    if (bmp == null) {
                        callbackShareUnity(String.valueOf(SendMessageToWX.Resp.ErrCode.ERR_COMM), false);
                        return;
                    }
                    // The scaled copy is built even when isImg is 2, and is then replaced by the
                    // original bitmap.
                    Bitmap imageToShare = Bitmap.createScaledBitmap(bmp, imgWidth, imgHeight, true);
                    if (isImg == 2) {
                        imageToShare = bmp;
                    }
                    WXImageObject img = new WXImageObject(imageToShare);
                    msg = new WXMediaMessage(img);
                    msg.title = title;
                    msg.description = des;

                    // The thumbnail is a fixed 200x112 copy of the decoded file, made before the
                    // source bitmap is recycled.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 200, 112, true);
                    bmp.recycle();
                    imageToShare.recycle();
                    msg.setThumbImage(thumbBmp);
                } else {
                    WXWebpageObject web = new WXWebpageObject();
                    web.webpageUrl = url;
                    msg = new WXMediaMessage(web);
                    msg.title = title;
                    msg.description = des;
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds labels the request as its transaction.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;

                if (isPengyouquan == 1) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    // mSharePengyouquan records the scene of the latest share: 1 for timeline, 0
                    // for session.
                    mSharePengyouquan = 1;
                } else {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    mSharePengyouquan = 0;
                }

                wxapi.sendReq(req);
            }
        });
    }

    /**
     * This form always reports ShareSuccess; the two-argument form picks ShareSuccess or
     * ShareFailed by flag.
     */
    public void callbackShareUnity(final String code)
    {
        mActivity.runOnUiThread(new Runnable(){

            @Override
            public void run() {
                UnityPlayer.UnitySendMessage("ComSdkObservers", "ShareSuccess", code);}
        });
    }

    public void callbackShareUnity(final String code, final boolean flag)
    {
        mActivity.runOnUiThread(new Runnable(){

            @Override
            public void run() {

                if (flag){
                    UnityPlayer.UnitySendMessage("ComSdkObservers", "ShareSuccess", code);
                } else {
                    UnityPlayer.UnitySendMessage("ComSdkObservers", "ShareFailed", code);
                }
            }
        });
    }

    /**
     * This form always reports AuthorizeSuccess; the two-argument form picks AuthorizeSuccess or
     * AuthorizeFail by flag. Each posts to the UI thread, so UnitySendMessage runs there.
     */
    public void callbackUnity(final String code)
    {
        mActivity.runOnUiThread(new Runnable(){

            @Override
            public void run() {
                UnityPlayer.UnitySendMessage("ComSdkObservers", "AuthorizeSuccess", code);}
        });
    }
    public void callbackUnity(final String code, final boolean flag)
    {
        mActivity.runOnUiThread(new Runnable(){

            @Override
            public void run() {

                if (flag){
                    UnityPlayer.UnitySendMessage("ComSdkObservers", "AuthorizeSuccess", code);
                } else {
                    UnityPlayer.UnitySendMessage("ComSdkObservers", "AuthorizeFail", code);
                }
            }
        });
    }
}
