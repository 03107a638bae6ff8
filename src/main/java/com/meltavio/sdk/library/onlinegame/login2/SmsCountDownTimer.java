package com.meltavio.sdk.library.onlinegame.login2;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Countdown after an SMS code was sent for the reset page: the get-code button is hidden and the
 * seconds left are shown until it comes back.
 */
class SmsCountDownTimer extends CountDownTimer {
    private final ImageView getCodeIcon;
    private final TextView countText;

    SmsCountDownTimer(LoginDialog loginDialog, long millisInFuture, long countDownInterval) {
        this(loginDialog.resetGetCodeIcon, loginDialog.resetCodeCountText, millisInFuture, countDownInterval);
    }

    SmsCountDownTimer(ImageView getCodeIcon, TextView countText, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.getCodeIcon = getCodeIcon;
        this.countText = countText;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        getCodeIcon.setVisibility(View.GONE);
        countText.setVisibility(View.VISIBLE);
        countText.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        getCodeIcon.setVisibility(View.VISIBLE);
        countText.setVisibility(View.GONE);
    }
}
