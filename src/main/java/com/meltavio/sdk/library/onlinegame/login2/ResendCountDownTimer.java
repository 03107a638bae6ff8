/*
 * Reuses the SMS countdown, passing the phone-register page's get-code icon and count text instead
 * of the reset page's views.
 */
package com.meltavio.sdk.library.onlinegame.login2;

/**
 * The same countdown for the phone-register page.
 */
class ResendCountDownTimer extends SmsCountDownTimer {
    ResendCountDownTimer(LoginDialog loginDialog, long millisInFuture, long countDownInterval) {
        super(loginDialog.phoneRegisterGetCodeIcon, loginDialog.phoneRegisterCodeCountText, millisInFuture, countDownInterval);
    }
}
