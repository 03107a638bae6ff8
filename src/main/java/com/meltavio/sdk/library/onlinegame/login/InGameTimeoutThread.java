/*
 * Marks the in-game report as timed out: after ten seconds, a state still at 0 becomes -1, and an
 * interrupt during the wait leaves the state unchanged.
 */
package com.meltavio.sdk.library.onlinegame.login;

import com.meltavio.sdk.library.utils.GameStateUtil;

class InGameTimeoutThread extends Thread {

    @Override
    public void run() {
        try {
            Thread.sleep(10000);
            if (GameStateUtil.getInstance().getState() == 0) {
                GameStateUtil.getInstance().setState(-1);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
