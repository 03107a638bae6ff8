/*
 * Covers the bridge's WeChat jobs: sharing, opening a customer-service chat, and passing WeChat's
 * replies on to Unity. WXAPIFactory is shadowed so every IWXAPI it creates is a dynamic proxy:
 * each sendReq request goes into the static sent list and each app id into appIds. setUp clears
 * both lists and the Unity message list, then writes a 400×300 PNG to the cache directory; share()
 * passes that file's path as "path". share() makes one weChatShare call, idles the looper once,
 * requires exactly one request and removes it, so the next share starts from an empty list. NATIVE
 * graphics mode gives real bitmap encoding and decoding, so image sizes can be checked.
 */
package com.evlavia.mj.gyzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meltavio.sdk.TestSupport;
import com.meltavio.sdk.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The bridge's WeChat jobs. The WeChat app is absent here, so the test's WXAPIFactory hands out
 * an API that records each request the code sends to WeChat.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WeChatBridgeTest.RecordingWXAPIFactory.class, instrumentedPackages = "com.tencent.mm.opensdk.openapi")
public class WeChatBridgeTest {
    /**
     * These lists are static because the shadow method is static and cannot reach the test
     * instance. They are also cleared in setUp, since statics survive from one test to the next.
     */
    static final List<BaseReq> sent = new ArrayList<>();
    static final List<String> appIds = new ArrayList<>();

    @Implements(WXAPIFactory.class)
    public static class RecordingWXAPIFactory {
        /**
         * Records the app id before returning the proxy, so a test can check which id the code
         * used to create its API.
         */
        @Implementation
        protected static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
            appIds.add(appId);
            return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                    (proxy, method, args) -> {
                        if (method.getName().equals("sendReq")) {
                            sent.add((BaseReq) args[0]);
                        }
                        // Methods returning boolean answer true; every other method returns null.
                        return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                    });
        }
    }

    private String imagePath;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSdkState();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityCallUtils.init(activity);
        sent.clear();
        appIds.clear();
        UnityPlayer.messages.clear();
        // The file is rewritten for each test. The size 400×300 is what the unscaled share must
        // deliver back.
        File image = new File(activity.getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        imagePath = image.getPath();
    }

    /**
     * The tests use these flags as follows: friendCircle 1 goes to the timeline and 0 to a chat;
     * image 0 sends a web page, 1 a scaled image and 2 the image at its own size.
     */
    private SendMessageToWX.Req share(int friendCircle, int image) {
        UnityCallUtils._CallNativeFunction("{\"functionName\":\"weChatShare\",\"parameters\":{\"title\":\"标题\",\"des\":\"描述\","
                + "\"url\":\"https://example.org/a\",\"path\":\"" + imagePath + "\",\"friendCircle\":" + friendCircle
                + ",\"image\":" + image + "}}");
        TestSupport.runUntil(() -> true);
        assertEquals(1, sent.size());
        return (SendMessageToWX.Req) sent.remove(0);
    }

    /**
     * Decodes the image bytes sent in the request back into a bitmap, so its pixel size can be
     * compared.
     */
    private Bitmap sharedImage(SendMessageToWX.Req req) {
        byte[] data = ((WXImageObject) req.message.mediaObject).imageData;
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    @Test
    public void shareWebPageToTheTimelineAndUnscaledImageToAChat() {
        SendMessageToWX.Req web = share(1, 0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, web.scene);
        assertEquals("https://example.org/a", ((WXWebpageObject) web.message.mediaObject).webpageUrl);
        assertEquals("标题", web.message.title);
        assertEquals("描述", web.message.description);
        // appIds was cleared after init, so exactly one API was created during this share.
        assertEquals("[wx0000000000000000]", appIds.toString());

        SendMessageToWX.Req image = share(0, 2);
        assertEquals(SendMessageToWX.Req.WXSceneSession, image.scene);
        // With image 2 the shared image keeps the file's own 400×300 size.
        assertEquals(400, sharedImage(image).getWidth());
        assertEquals(300, sharedImage(image).getHeight());
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-port-xxhdpi")
    public void scaledImageKeepsTheLandscapeRatioInPortrait() {
        // xxhdpi is 3×, so 360dp×780dp is 1080×2340 px. The scaled image is 800 wide and
        // 1080*800/2340 = 369 high (integer division). The landscape test expects the same
        // numbers, so the short side over the long side is used in either orientation.
        Bitmap shared = sharedImage(share(0, 1));
        assertEquals(800, shared.getWidth());
        assertEquals(1080 * 800 / 2340, shared.getHeight());
    }

    @Test
    @Config(qualifiers = "w780dp-h360dp-land-xxhdpi")
    public void scaledImageKeepsTheLandscapeRatioInLandscape() {
        Bitmap shared = sharedImage(share(0, 1));
        assertEquals(800, shared.getWidth());
        assertEquals(1080 * 800 / 2340, shared.getHeight());
    }

    @Test
    public void shareWithAMissingKeyOrImageSendsNothing() {
        // With only a title, no request is sent; only one idle is run here, and no Unity message
        // is awaited.
        UnityCallUtils._CallNativeFunction("{\"functionName\":\"weChatShare\",\"parameters\":{\"title\":\"t\"}}");
        TestSupport.runUntil(() -> true);
        assertTrue(sent.isEmpty());

        // The path now names a file that does not exist, so an image share sends no request and
        // reports ShareFailed with -1 to Unity.
        imagePath = imagePath + ".missing";
        UnityCallUtils._CallNativeFunction("{\"functionName\":\"weChatShare\",\"parameters\":{\"title\":\"t\",\"des\":\"d\","
                + "\"url\":\"\",\"path\":\"" + imagePath + "\",\"friendCircle\":0,\"image\":1}}");
        TestSupport.runUntil(() -> !UnityPlayer.messages.isEmpty());
        assertTrue(sent.isEmpty());
        assertEquals("[ComSdkObservers.ShareFailed: -1]", UnityPlayer.messages.toString());
    }

    @Test
    public void customServiceOpensTheChatOfTheGivenCorpAndUrl() {
        UnityCallUtils._CallNativeFunction("{\"functionName\":\"customService\",\"parameters\":"
                + "{\"corpId\":\"ww123\",\"url\":\"https://work.weixin.qq.com/kfid/kf1\"}}");
        // Read with no looper idle, so the request is sent during the _CallNativeFunction call
        // itself. Its corpId and url are passed through as given.
        WXOpenCustomerServiceChat.Req req = (WXOpenCustomerServiceChat.Req) sent.get(0);
        assertEquals("ww123", req.corpId);
        assertEquals("https://work.weixin.qq.com/kfid/kf1", req.url);
    }

    @Test
    public void weChatRepliesReachUnity() {
        // Each onResp is turned into one Unity message, in the order the replies arrive: a share
        // reply with errCode 0 gives ShareSuccess with 0, an auth reply with a code gives
        // AuthorizeSuccess with that code, and a denied auth gives AuthorizeFail with a status
        // payload.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        entry.onResp(shared);
        SendAuth.Resp authorized = new SendAuth.Resp();
        authorized.code = "auth-code";
        entry.onResp(authorized);
        SendAuth.Resp refused = new SendAuth.Resp();
        refused.errCode = SendAuth.Resp.ErrCode.ERR_AUTH_DENIED;
        entry.onResp(refused);
        TestSupport.runUntil(() -> UnityPlayer.messages.size() == 3);
        assertEquals("[ComSdkObservers.ShareSuccess: 0, ComSdkObservers.AuthorizeSuccess: auth-code, "
                + "ComSdkObservers.AuthorizeFail: {'status':1}]", UnityPlayer.messages.toString());
    }

    @Test
    public void cancelledShareReachesUnityAsShareFailed() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        // A cancelled share reaches Unity as ShareFailed, and its payload is the reply's errCode.
        cancelled.errCode = SendMessageToWX.Resp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(cancelled);
        TestSupport.runUntil(() -> !UnityPlayer.messages.isEmpty());
        assertEquals("[ComSdkObservers.ShareFailed: -2]", UnityPlayer.messages.toString());
    }
}
