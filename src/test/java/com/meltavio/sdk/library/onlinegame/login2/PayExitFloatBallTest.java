/*
 * Exercises the SDK's pay, exit, account-switch, dialog-rebuild and float-ball flows under
 * Robolectric, with a local GameServer answering its HTTP calls. Each test starts from reset SDK
 * state, a fresh activity, a started server and a LoginSdk whose GameStateUtil state has reached
 * 1. Every SdkResultCallBack outcome is queued as a string in results, and the tests take them
 * oldest first through awaitResult or remove(0). Dialogs are reached through their handlers'
 * singletons and checked through Robolectric shadows for loaded URLs, JavaScript interfaces and
 * the most recent dialog.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meltavio.sdk.TestSupport;
import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.config.ApiConfig;
import com.meltavio.sdk.library.onlinegame.common.AccountState;
import com.meltavio.sdk.library.onlinegame.login.LoginSdk;
import com.meltavio.sdk.library.utils.GameStateUtil;
import com.meltavio.sdk.library.view.BindingViewHandler;
import com.meltavio.sdk.stub.GameServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PayExitFloatBallTest {
    private Activity activity;
    private GameServer server;
    private LoginSdk sdk;
    /** What the callback got: "ok:" + the bundle's orderId, or code + ":" + msg. */
    private final List<String> results = new ArrayList<>();
    /**
     * A success bundle with no orderId is recorded as "ok:null", which the exit and change-account
     * tests expect.
     */
    private final SdkResultCallBack callback = new SdkResultCallBack() {
        @Override
        public void onSuccess(Bundle bundle) {
            results.add("ok:" + bundle.getString("orderId"));
        }

        @Override
        public void onFailture(int code, String msg) {
            results.add(code + ":" + msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSdkState();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = TestSupport.start(activity);
        sdk = newSdk();
    }

    private LoginSdk newSdk() {
        LoginSdk loginSdk = new LoginSdk(activity, "1001", "", null);
        // The constructor's work finishes on the looper, so newSdk keeps running it until the
        // state is 1; if runUntil gives false, the assertion fails the caller.
        assertTrue(TestSupport.runUntil(() -> GameStateUtil.getInstance().getState() == 1));
        return loginSdk;
    }

    /** A new account from the stand-in; its tokens are stored as a login stores them. */
    private void logIn() throws Exception {
        // GameServer's login gives each login a new UUID token pair and drops the old pair, so the
        // pair stored here stays valid until this account logs in again.
        JSONObject data = TestSupport.quickRegister(activity);
        AccountState.setToken(activity, data.getString("token"));
        AccountState.setRefreshToken(activity, data.getString("refreshToken"));
    }

    private String awaitResult() {
        // Waits until at least one result is queued, then removes the oldest, so results are
        // consumed in the order the callbacks fired.
        assertTrue(TestSupport.runUntil(() -> !results.isEmpty()));
        return results.remove(0);
    }

    private PayDialogManager pay(String goodsId) {
        // The money argument 6 reaches the pay page URL as "money=6.0", and the goods id becomes
        // productName, as the failure test checks.
        sdk.gamePay(activity, goodsId, 6, "钻石", "60钻石", "cp-1", 10, callback);
        PayDialogManager pay = PayDialogManager.getInstance();
        // Waiting for either case is needed because a refused order reports through the callback
        // and never shows the dialog; the caller decides which case it expected.
        assertTrue(TestSupport.runUntil(() -> pay.dialog.isShowing() || !results.isEmpty()));
        return pay;
    }

    @Test
    public void payCreatesOrderLoadsSignedPageAndReportsThePayment() throws Exception {
        logIn();
        PayDialogManager pay = pay("g1");
        assertTrue(pay.dialog.isShowing());
        String url = shadowOf(pay.webView).getLastLoadedUrl();
        // Fetching the page directly proves the URL is signed with the server's key. GameServer's
        // webPay returns 200 only when the signature checks, the sdkOrderId names a created order
        // and the token matches that order, and returns 404 otherwise.
        assertTrue(url, url.startsWith(ApiConfig.baseUrl + "/web/pay?") && url.contains("sdkOrderId=" + AccountState.sdkOrderId));
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());

        ((PayJsInterface) shadowOf(pay.webView).getJavascriptInterface("fee")).payResult(1, "");
        // A payResult of 1 through the "fee" interface is reported as success, carrying the order
        // id the SDK stored.
        assertEquals("ok:" + AccountState.sdkOrderId, awaitResult());
        // GameServer names orders "O" + (100000 + counter), so the first order in a server is
        // O100001.
        assertTrue(AccountState.sdkOrderId.startsWith("O"));
        // The dialog closes on the looper after the callback, so the test waits for it.
        assertTrue(TestSupport.runUntil(() -> !pay.dialog.isShowing()));
    }

    @Test
    public void payFailures() throws Exception {
        // Not logged in: the server refuses the order and no pay dialog shows.
        PayDialogManager pay = pay("g1");
        // With no stored token, createOrder answers code 0 with this message, and the SDK passes
        // both on unchanged.
        assertEquals("0:请先登录", awaitResult());
        assertFalse(pay.dialog.isShowing());

        // A page that fails to load shows the error page and the side views; an unpaid result closes.
        logIn();
        pay("g2");
        assertTrue(shadowOf(pay.webView).getLastLoadedUrl().contains("productName=g2&money=6.0"));
        // Calls the WebViewClient directly with error code -2, the same as a load that fails.
        shadowOf(pay.webView).getWebViewClient().onReceivedError(pay.webView, -2, "offline", "");
        assertEquals(View.VISIBLE, pay.leftView.getVisibility());
        assertEquals(View.VISIBLE, pay.rightView.getVisibility());
        assertEquals("file:///android_asset/html/nerworkError.html", shadowOf(pay.webView).getLastLoadedUrl());
        ((PayJsInterface) shadowOf(pay.webView).getJavascriptInterface("fee")).payResult(0, "用户取消");
        assertEquals("0:用户取消", awaitResult());
        assertTrue(TestSupport.runUntil(() -> !pay.dialog.isShowing()));

        // A server that never answers: the 10-second watcher reports busy.
        List<Socket> held = new CopyOnWriteArrayList<>();
        // The accept thread takes each connection and keeps it open without replying, so the SDK's
        // request hangs until its watcher gives up. held is a CopyOnWriteArrayList because that
        // thread adds to it while the finally block iterates it.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // accept throws once the ServerSocket closes at the end of the try, which ends this
            // thread.
            new Thread(() -> {
                try {
                    while (true) held.add(silent.accept());
                } catch (Exception ignored) {
                }
            }).start();
            ApiConfig.baseUrl = "http://127.0.0.1:" + silent.getLocalPort();
            pay("g1");
            // pay() already waited until results was non-empty, since the dialog never showed, so
            // the first entry can be read without waiting again.
            assertEquals("0:系统繁忙，请稍后再试", results.get(0));
            assertFalse(pay.dialog.isShowing());
        } finally {
            // Closing the held sockets releases the connections the SDK left open.
            for (Socket s : held) s.close();
        }
    }

    @Test
    public void exitDialogConfirmsOrContinues() {
        GameExitHandler exit = GameExitHandler.getInstance();
        sdk.showExitDialog(activity, callback);
        assertTrue(exit.dialog.isShowing());
        // View ids are looked up by resource name at run time.
        exit.dialog.findViewById(activity.getResources().getIdentifier("id_exitview_page_iv_exit_true", "id",
                activity.getPackageName())).performClick();
        // The exit button's callback fires during performClick, so the result is already queued.
        assertEquals("ok:null", results.remove(0));
        assertFalse(exit.dialog.isShowing());

        sdk.showExitDialog(activity, callback);
        assertTrue(exit.dialog.isShowing());
        exit.dialog.findViewById(activity.getResources().getIdentifier("id_exitview_page_iv_exit_false", "id",
                activity.getPackageName())).performClick();
        assertEquals("0:继续游戏", results.remove(0));
        assertFalse(exit.dialog.isShowing());
    }

    @Test
    public void changeAccountClearsTheTokenAndNextLoginOpensTheDialog() throws Exception {
        logIn();
        // changeAcount reports success at once and leaves an empty refresh token in storage.
        sdk.changeAcount(activity, callback);
        assertEquals("ok:null", results.remove(0));
        assertEquals("", AccountState.getRefreshToken(activity));

        // With the refresh token empty, gameLogin with 0 is expected to open the login dialog.
        sdk.gameLogin(activity, 0, callback);
        assertTrue(LoginDialog.getInstance().dialog.isShowing());
    }

    private static Context builtOn(Dialog dialog) {
        // A Dialog wraps the context it was built with in a ContextThemeWrapper, so the base
        // context is the activity passed to show.
        return ((ContextWrapper) dialog.getContext()).getBaseContext();
    }

    private void showAll(Activity from) {
        sdk.showExitDialog(from, callback);
        sdk.gamePay(from, "g1", 6, "钻石", "60钻石", "cp-1", 10, callback);
        assertEquals("0:请先登录", awaitResult()); // the order's own watcher then finds nothing open
        // Reports full progress to the pay WebChromeClient directly.
        PayDialogManager.getInstance().webView.getWebChromeClient().onProgressChanged(null, 100);
        LoginDialog.getInstance().show(from, callback);
        RealNameAuthHandler.getInstance().show(from, callback);
        UserCenterHandler.getInstance().show(from, callback);
        UserCenterHandler.getInstance().webView.getWebChromeClient().onProgressChanged(null, 100);
        BindingViewHandler.getInstance().show(from, callback);
    }

    @Test
    public void dialogsShownAgainFromANewActivityAreBuiltOnIt() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        showAll(first.get());
        // After the first activity is destroyed, the singletons still hold dialogs built on it, so
        // showing them again from the second activity must build them afresh.
        first.destroy();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        showAll(second);
        assertSame(second, builtOn(ShadowDialog.getLatestDialog()));
        for (Dialog dialog : new Dialog[]{GameExitHandler.getInstance().dialog, PayDialogManager.getInstance().dialog,
                PayDialogManager.getInstance().progressDialog, LoginDialog.getInstance().dialog,
                RealNameAuthHandler.getInstance().dialog, UserCenterHandler.getInstance().progressDialog}) {
            assertSame(second, builtOn(dialog));
        }
    }

    /**
     * Finds the float ball as the first ImageView directly under the decor view, or null when
     * there is none.
     */
    private ImageView ball() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof ImageView) return (ImageView) decor.getChildAt(i);
        }
        return null;
    }

    @Test
    @Config(qualifiers = "land")
    public void floatBallFollowsTheSwitchAndOpensTheUserCentre() {
        sdk.onResume(activity);
        // setUp's server answered with floatWindow false, so resuming adds no ball.
        assertNull(ball());
        // The flag is read from /api/ingame while the new SDK starts, so it only has to be true
        // for the length of newSdk; finally sets it back on the same server.
        server.floatWindow = true;
        try {
            sdk = newSdk();
        } finally {
            server.floatWindow = false;
        }
        sdk.onResume(activity);
        assertTrue(ball() != null);
        // Pausing removes the ball from the decor view again.
        sdk.onPause(activity);
        assertNull(ball());

        sdk.onResume(activity);
        ball().performClick();
        // The pause removes the ball but leaves the user-centre dialog the click opened.
        sdk.onPause(activity);
        UserCenterHandler centre = UserCenterHandler.getInstance();
        assertTrue(centre.dialog.isShowing());
        assertTrue(shadowOf(centre.webView).getLastLoadedUrl() != null);
        assertTrue(TestSupport.runUntil(() -> activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
        centre.dialog.dismiss();
        assertTrue(TestSupport.runUntil(() -> activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE));
    }
}
