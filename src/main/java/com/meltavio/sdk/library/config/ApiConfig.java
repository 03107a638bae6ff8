package com.meltavio.sdk.library.config;

/**
 * Address of the game's server; SdkInit sets it from the manifest's "baseUrl" meta-data.
 */
public class ApiConfig {
    public static String baseUrl;
}
