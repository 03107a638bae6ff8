/*
 * Drives BindingViewHandler's phone-binding dialog against GameServer. setUp logs a player in by
 * storing a token from quickRegister, shows the dialog with a callback that sets bound on success,
 * and keeps the dialog from ShadowDialog.getLatestDialog. The tests type into its fields, click
 * its buttons by resource name, and check the toasts, the countdown views, server.requests and
 * whether the dialog closed.
 */
package com.meltavio.sdk.library.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meltavio.sdk.TestSupport;
import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.config.ApiConfig;
import com.meltavio.sdk.library.onlinegame.login.LoginSdk;
import com.meltavio.sdk.library.utils.ResourceUtils;
import com.meltavio.sdk.stub.GameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindingViewHandlerTest {
    private Activity activity;
    private GameServer server;
    private Dialog dialog;
    private boolean bound;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSdkState();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = TestSupport.start(activity);
        new LoginSdk(activity, "1001", "", null); // sets ApiConfig.baseUrl
        // A token the stand-in issued, as a logged-in player has.
        ResourceUtils.setToken(activity, TestSupport.quickRegister(activity).getString("token"));
        BindingViewHandler.getInstance().show(activity, new SdkResultCallBack() {
            @Override
            public void onSuccess(Bundle bundle) {
                bound = true;
            }

            @Override
            public void onFailture(int code, String msg) {
            }
        });
        // The latest dialog is the one show just opened.
        dialog = ShadowDialog.getLatestDialog();
    }

    private <T extends View> T view(String id) {
        // Resolves the id by resource name and casts the view to whatever type the caller assigns
        // it to.
        return dialog.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private void type(String phone, String code) {
        ((TextView) view("id_online_layout_view_binding_phone_et_account")).setText(phone);
        ((TextView) view("id_online_layout_view_binding_phone_et_yanzhengma")).setText(code);
    }

    private void click(String id) {
        view(id).performClick();
    }

    private static boolean toastIs(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getCodeCountsDownAndBindClosesTheDialog() {
        String phone = "13800000701";
        type(phone, "");
        // GameServer's getMobileCode needs a token it issued and a mobile of at least 11
        // characters. It then stores a six-digit code that lastSmsCode returns.
        click("id_online_layout_view_binding_phone_iv_huoquyanzhengma");
        View getCode = view("id_online_layout_view_binding_phone_iv_huoquyanzhengma");
        TextView count = view("id_online_layout_view_binding_phone_tv_huoquyanzhengma_count");
        // Once the code request succeeds, the button hides and the count view shows whole seconds
        // followed by 秒, such as "59秒".
        assertTrue(TestSupport.runUntil(() -> getCode.getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, count.getVisibility());
        assertTrue(count.getText().toString().matches("\\d+秒"));
        assertNotNull(server.lastSmsCode(phone));

        // The code is read back from the server. bindMobile removes it once the binding succeeds.
        type(phone, server.lastSmsCode(phone));
        click("id_online_layout_view_binding_phone_iv_confirm");
        // Binding succeeds, the callback sets bound, and the dialog is expected to be closed by
        // then.
        assertTrue(TestSupport.runUntil(() -> bound));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyShortAndRefusedInputsShowTheirToasts() {
        // The first three cases are refused in the dialog itself: an unchanged request count shows
        // nothing was sent.
        int sent = server.requests.size();
        type("", "");
        click("id_online_layout_view_binding_phone_iv_huoquyanzhengma");
        assertTrue(toastIs("请输入手机号"));
        // A seven-digit number is refused as invalid before the code is looked at.
        type("1380000", "123456");
        click("id_online_layout_view_binding_phone_iv_confirm");
        assertTrue(toastIs("手机号不合法"));
        type("13800000702", "");
        click("id_online_layout_view_binding_phone_iv_confirm");
        assertTrue(toastIs("请输入验证码"));
        assertEquals(sent, server.requests.size());

        // A code the server never issued makes bindMobile answer errCode 0, and the dialog shows
        // its failure toast and stays open.
        type("13800000702", "000000");
        click("id_online_layout_view_binding_phone_iv_confirm");
        assertTrue(TestSupport.runUntil(() -> toastIs("绑定失败")));
        assertTrue(dialog.isShowing());

        // With a token GameServer never issued, getMobileCode answers errCode 0 with "请先登录", and
        // the dialog shows that message as a toast.
        ResourceUtils.setToken(activity, "not-a-token");
        click("id_online_layout_view_binding_phone_iv_huoquyanzhengma");
        assertTrue(TestSupport.runUntil(() -> toastIs("请先登录")));
        assertFalse(bound);
    }
}
