package com.meltavio.sdk.library.utils;

/**
 * State of the in-game report: 0 while it runs, 1 when the server accepted it, -1 when it failed.
 */
public class GameStateUtil {
    private static final GameStateUtil instance = new GameStateUtil();
    private volatile int state;

    public static GameStateUtil getInstance() {
        return instance;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
