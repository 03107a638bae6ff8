package com.meltavio.mutisdk.library.game;

/**
 * Keys of the account bundle handed to the game after a login.
 */
public class SdkCallCPParams {
    public static final String ACCOUNTID = "accountId";
    public static final String PLATFORMID = "platformId";
    public static final String TOKEN = "token";
    public static final String USERNAME = "userName";
}
