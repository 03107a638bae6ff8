package com.meltavio.sdk.library.config;

/**
 * Version of this SDK, sent to the server as "sversion".
 */
public class VersionUtil {
    private static final String VERSION = "1.0.0";

    public static String getVersion() {
        return VERSION;
    }
}
