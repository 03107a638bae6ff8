/*
 * Each test builds a LoginSdk after the reset and waits for state 1, starts gameLogin with a fresh
 * Result callback, and then works LoginDialog.getInstance() by typing into EditTexts and clicking
 * views found under "id_loginview_page_" plus a suffix. Result keeps either the success Bundle or
 * the failure message, and done() is the wait condition for both. The GameServer records each
 * request as path plus query, so lastRequest shows which login endpoint a flow used; toasts are
 * read from ShadowToast.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.meltavio.sdk.TestSupport;
import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.config.ApiConfig;
import com.meltavio.sdk.library.onlinegame.common.AccountState;
import com.meltavio.sdk.library.onlinegame.login.LoginSdk;
import com.meltavio.sdk.library.utils.GameStateUtil;
import com.meltavio.sdk.stub.GameServer;
import com.meltavio.sdk.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Each login job from LoginSdk.gameLogin, typed and clicked into the real dialog, against the
 * game-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {
    private Activity activity;
    private GameServer server;
    private LoginSdk sdk;
    private Result result;

    /**
     * The failure code is discarded and only the message is kept. done() stays true once either
     * field is set, so a test that retries on the same Result sets failure back to null first.
     */
    static class Result implements SdkResultCallBack {
        Bundle bundle;
        String failure;

        @Override
        public void onSuccess(Bundle bundle) {
            this.bundle = bundle;
        }

        @Override
        public void onFailture(int code, String msg) {
            failure = msg;
        }

        boolean done() {
            return bundle != null || failure != null;
        }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSdkState();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = TestSupport.start(activity);
        sdk = new LoginSdk(activity, "1001", "", null);
        // Logins only start after the report reply has set state 1.
        assertTrue(TestSupport.runUntil(() -> GameStateUtil.getInstance().getState() == 1));
    }

    /**
     * A new Result is created each time, so outcomes of earlier logins cannot satisfy awaitResult.
     * The returned singleton's dialog may not be showing yet, for example while an auto login
     * request is in flight.
     */
    private LoginDialog login() {
        result = new Result();
        sdk.gameLogin(activity, 0, result);
        return LoginDialog.getInstance();
    }

    /** Starts a login that has no saved account, so the dialog shows; waits until it does. */
    private LoginDialog showDialog() {
        LoginDialog dialog = login();
        TestSupport.runUntil(() -> dialog.dialog.isShowing());
        return dialog;
    }

    /**
     * Looks the view up in the current singleton's dialog, so it follows whichever instance the
     * latest login() produced.
     */
    private View view(String id) {
        return LoginDialog.getInstance().dialog.findViewById(
                activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private void type(String id, String text) {
        ((EditText) view("id_loginview_page_" + id)).setText(text);
    }

    /**
     * performClick returns true only when the view has a click listener, so a click on a view that
     * does nothing fails here; the idle afterwards lets posted UI updates run.
     */
    private void click(String id) {
        assertTrue(view("id_loginview_page_" + id).performClick());
        TestSupport.runUntil(() -> true);
    }

    private boolean visible(String id) {
        return view("id_loginview_page_" + id).getVisibility() == View.VISIBLE;
    }

    private void awaitResult() {
        assertTrue(TestSupport.runUntil(result::done));
    }

    /**
     * Only the latest toast is compared, on every poll, so an earlier toast with the same text
     * does not count once a later one replaces it.
     */
    private void awaitToast(String text) {
        assertTrue(text, TestSupport.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    private String lastRequest() {
        return server.requests.get(server.requests.size() - 1);
    }

    /**
     * The token in the bundle must match the one saved in AccountState, and accountId and
     * platformId must be present.
     */
    private void assertLoggedInAs(String userName) {
        awaitResult();
        assertEquals(null, result.failure);
        assertEquals(userName, result.bundle.getString("userName"));
        assertEquals(AccountState.getToken(activity), result.bundle.getString("token"));
        assertNotNull(result.bundle.getString("accountId"));
        assertNotNull(result.bundle.getString("platformId"));
    }

    @Test
    public void accountLoginThenRealNameThenAutoLogin() throws Exception {
        TestSupport.register(activity, "alice", "pw1");
        LoginDialog dialog = showDialog();
        type("gamelogin_et_account", "alice");
        type("gamelogin_et_psw", "pw1");
        click("gamelogin_iv_jiruyouxi");
        assertLoggedInAs("alice");
        // With this account name the login goes to normalLogin; phoneLogin below shows an 11-digit
        // number going to phoneLogin instead.
        assertTrue(lastRequest().startsWith("/api/login/normalLogin?"));
        assertFalse(dialog.dialog.isShowing());

        RealNameAuthHandler realName = RealNameAuthHandler.getInstance();
        assertTrue(realName.dialog.isShowing());
        realName.nameInput.setText("张三");
        realName.idCardInput.setText("12345");
        realName.dialog.findViewById(activity.getResources().getIdentifier(
                "id_layout_view_realname_auth_iv_submit", "id", activity.getPackageName())).performClick();
        awaitToast("身份证号码有误");
        assertTrue(realName.dialog.isShowing());
        realName.idCardInput.setText("11010119900307123X");
        realName.dialog.findViewById(activity.getResources().getIdentifier(
                "id_layout_view_realname_auth_iv_submit", "id", activity.getPackageName())).performClick();
        assertTrue(TestSupport.runUntil(() -> !realName.dialog.isShowing()));

        login();
        assertLoggedInAs("alice");
        assertTrue(lastRequest().startsWith("/api/login/auto?"));
    }

    @Test
    public void phoneLogin() throws Exception {
        TestSupport.register(activity, "13800000001", "pw2");
        LoginDialog dialog = showDialog();
        type("gamelogin_et_account", "13800000001");
        type("gamelogin_et_psw", "pw2");
        click("gamelogin_iv_jiruyouxi");
        assertLoggedInAs("13800000001");
        assertTrue(lastRequest().startsWith("/api/login/phoneLogin?"));
    }

    @Test
    public void registerRefusesATakenNameThenRegisters() throws Exception {
        TestSupport.register(activity, "bob", "x");
        LoginDialog dialog = showDialog();
        click("gamelogin_tv_go_account_register");
        assertTrue(visible("gameregister"));
        type("gameregister_et_account", "bob");
        type("gameregister_et_psw", "pw3");
        type("gameregister_et_psw_again", "pw3");
        click("gameregister_iv_jinruyouxi");
        awaitResult();
        assertEquals("用户名已经存在哦", result.failure);
        assertTrue(dialog.dialog.isShowing());

        result.failure = null;
        type("gameregister_et_account", "carol");
        click("gameregister_iv_jinruyouxi");
        assertLoggedInAs("carol");
        assertFalse(dialog.dialog.isShowing());
    }

    @Test
    public void quickRegisterShowsTheAccountThenEntersAndSavesAPicture() {
        LoginDialog dialog = showDialog();
        click("gamelogin_iv_yijianzhuce");
        assertTrue(TestSupport.runUntil(() -> visible("gameregister_yijianzhuce")));
        String name = dialog.quickRegisterAccountInput.getText().toString();
        assertTrue(name.startsWith("u"));
        assertFalse(dialog.quickRegisterPasswordInput.isEnabled());
        assertTrue(result.bundle == null);

        click("gameregister_yijianzhuce_iv_jinruyouxi");
        assertLoggedInAs(name);
        File[] pictures = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].length() > 0);
    }

    @Test
    public void phoneRegisterWithAnSmsCode() {
        LoginDialog dialog = showDialog();
        click("gamelogin_tv_go_account_register");
        click("gameregister_tv_go_phoneregister");
        assertTrue(visible("game_phone_register"));
        type("game_phone_register_et_account", "13700000003");
        click("game_phone_register_iv_huoquyanzhengma");
        awaitToast("请注意查收");
        assertFalse(visible("game_phone_register_iv_huoquyanzhengma"));
        assertTrue(visible("game_phone_register_tv_huoquyanzhengma_count"));

        // The typed code always differs from the server's code: "111111" if the server's code is
        // "000000", otherwise "000000".
        type("game_phone_register_et_yanzhengma", "000000".equals(server.lastSmsCode("13700000003")) ? "111111" : "000000");
        type("game_phone_register_et_psw", "pw4");
        type("game_phone_register_et_psw_again", "pw4");
        click("game_phone_register_iv_jinruyouxi");
        awaitResult();
        assertEquals("验证码错误", result.failure);

        result.failure = null;
        type("game_phone_register_et_yanzhengma", server.lastSmsCode("13700000003"));
        click("game_phone_register_iv_jinruyouxi");
        assertLoggedInAs("13700000003");
    }

    @Test
    public void resetPasswordWithAnSmsCode() throws Exception {
        TestSupport.register(activity, "13600000004", "old");
        LoginDialog dialog = showDialog();
        click("gamelogin_tv_go_find_psw");
        assertTrue(visible("game_reset_psw"));
        type("game_reset_psw_et_account", "13600000004");
        click("game_reset_psw_iv_huoquyanzhengma");
        awaitToast("请注意查收");
        assertFalse(visible("game_reset_psw_iv_huoquyanzhengma"));
        assertTrue(visible("game_reset_psw_tv_huoquyanzhengma_count"));

        type("game_reset_psw_et_yanzhengma", server.lastSmsCode("13600000004"));
        type("game_reset_psw_et_psw", "new");
        type("game_reset_psw_et_psw_again", "new");
        click("game_reset_psw_iv_chongshemima");
        awaitToast("密码重置成功");
        assertTrue(visible("gamelogin"));

        type("gamelogin_et_account", "13600000004");
        type("gamelogin_et_psw", "new");
        click("gamelogin_iv_jiruyouxi");
        assertLoggedInAs("13600000004");
    }

    @Test
    public void weChatLoginThenWeChatRefresh() {
        LoginDialog dialog = showDialog();
        click("gamelogin_iv_wxlogin");
        assertFalse(dialog.dialog.isShowing());

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wechat-code-1";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        awaitResult();
        assertTrue(lastRequest().contains("code=wechat-code-1"));
        assertTrue(result.bundle.getString("userName").startsWith("wx_"));

        login();
        awaitResult();
        assertTrue(lastRequest().startsWith("/api/login/wechatLogin?"));
        assertTrue(result.bundle.getString("userName").startsWith("wx_"));
    }

    @Test
    public void customerServicePageAndBackThenClose() {
        LoginDialog dialog = showDialog();
        click("gamelogin_iv_lianxikefu");
        assertTrue(visible("game_kefu"));
        assertFalse(visible("gamelogin"));
        click("game_kefu_iv_back");
        assertTrue(visible("gamelogin"));
        click("gamelogin_iv_dismiss");
        assertFalse(dialog.dialog.isShowing());
    }

    @Test
    public void failedAutoOrWeChatLoginOpensTheDialog() {
        AccountState.setRefreshToken(activity, "stale");
        LoginDialog dialog = login();
        assertTrue(TestSupport.runUntil(() -> dialog.dialog != null && dialog.dialog.isShowing()));
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/api/login/auto?")));
        dialog.dialog.dismiss();

        // A saved username of "wx" makes the next login try wechatLogin. When that fails, the same
        // singleton's dialog opens again and no success bundle is produced.
        AccountState.setUsername(activity, "wx");
        login();
        assertTrue(TestSupport.runUntil(() -> dialog.dialog.isShowing()));
        assertTrue(lastRequest().startsWith("/api/login/wechatLogin?"));
        assertEquals(null, result.bundle);
    }

    @Test
    public void emptyFieldsAndMismatchesToastAndSendNothing() {
        LoginDialog dialog = showDialog();
        int sent = server.requests.size();
        String[][] cases = {
                {"gamelogin_iv_jiruyouxi", "账号不能为空哦"},
                {"gamelogin_et_account=a", "gamelogin_iv_jiruyouxi", "密码不能为空哦"},
                {"gameregister_iv_jinruyouxi", "账号不能为空哦"},
                {"gameregister_et_account=a", "gameregister_iv_jinruyouxi", "密码不能为空哦"},
                {"gameregister_et_psw=1", "gameregister_et_psw_again=2", "gameregister_iv_jinruyouxi", "前后两次密码不一致呢"},
                {"game_reset_psw_iv_huoquyanzhengma", "手机号码不能为空哦"},
                {"game_reset_psw_iv_chongshemima", "手机号不能为空哦"},
                {"game_reset_psw_et_account=1", "game_reset_psw_iv_chongshemima", "验证码不能为空哦"},
                {"game_reset_psw_et_yanzhengma=1", "game_reset_psw_iv_chongshemima", "密码不能为空哦"},
                {"game_reset_psw_et_psw=1", "game_reset_psw_et_psw_again=2", "game_reset_psw_iv_chongshemima", "前后两次密码不一样哦"},
                {"game_phone_register_iv_huoquyanzhengma", "手机号码不能为空哦"},
                {"game_phone_register_iv_jinruyouxi", "手机号不能为空哦"},
                {"game_phone_register_et_account=1", "game_phone_register_iv_jinruyouxi", "验证码不能为空哦"},
                {"game_phone_register_et_yanzhengma=1", "game_phone_register_iv_jinruyouxi", "密码不能为空哦"},
                {"game_phone_register_et_psw=1", "game_phone_register_et_psw_again=2", "game_phone_register_iv_jinruyouxi", "前后两次密码不一致呢"},
        };
        for (String[] steps : cases) {
            for (int i = 0; i < steps.length - 1; i++) {
                // A step splits into two parts only when it holds exactly one '=', with text on
                // both sides; anything else is treated as a view to click.
                String[] step = steps[i].split("=");
                if (step.length == 2) {
                    type(step[0], step[1]);
                } else {
                    click(step[0]);
                }
            }
            assertEquals(steps[steps.length - 1], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(sent, server.requests.size());
        assertEquals(null, result.failure);
    }

    @Test
    public void wrongPasswordFailsAndNoReplyIsReportedBusyAfterTenSeconds() throws Exception {
        LoginDialog dialog = showDialog();
        type("gamelogin_et_account", "nobody");
        type("gamelogin_et_psw", "pw");
        click("gamelogin_iv_jiruyouxi");
        awaitResult();
        assertEquals("账号或密码错误", result.failure);
        assertTrue(dialog.dialog.isShowing());

        try (ServerSocket silent = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
            ApiConfig.baseUrl = "http://127.0.0.1:" + silent.getLocalPort();
            result.failure = null;
            click("gamelogin_iv_jiruyouxi");
            awaitResult();
            assertEquals("系统繁忙，请稍后再试", result.failure);
            assertFalse(dialog.progressDialog.isShowing());
        }
    }
}
