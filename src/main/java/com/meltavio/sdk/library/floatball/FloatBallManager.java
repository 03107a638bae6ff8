/*
 * Shows a floating ball on the game's activity while the activity is resumed and removes it on
 * pause; a tap opens the user centre. The single instance holds at most one ball, so onResume and
 * onPause need to be called in pairs from the activity's lifecycle.
 */
package com.meltavio.sdk.library.floatball;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meltavio.sdk.library.onlinegame.login2.UserCenterHandler;
import com.meltavio.sdk.library.utils.ResourceUtils;

/**
 * The floating ball over the game's activity; a tap opens the user centre.
 */
public class FloatBallManager {
    private static final FloatBallManager instance = new FloatBallManager();
    private ImageView ball;

    public static FloatBallManager getInstance() {
        return instance;
    }

    public void onResume(final Activity activity) {
        // A ball already shown is kept, so repeated onResume calls add no second view.
        if (ball != null) {
            return;
        }
        ball = new ImageView(activity);
        // The icon is looked up by name among the app's mipmap resources.
        ball.setImageResource(ResourceUtils.getResourceId("hand_icon_move", "mipmap", activity.getPackageName(), activity));
        ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCenterHandler.getInstance().show(activity, null);
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(ball, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void onPause(Activity activity) {
        if (ball != null) {
            ((ViewGroup) ball.getParent()).removeView(ball);
            // Clearing the field lets the next onResume build a new ball, possibly on another
            // activity.
            ball = null;
        }
    }
}
