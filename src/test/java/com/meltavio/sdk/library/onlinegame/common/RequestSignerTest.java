/*
 * Checks the sign that RequestParams.build adds. Empty values are dropped; the rest, plus appId,
 * channelId and sversion, are sorted by key, form-encoded (a space becomes '+') and joined with
 * '&'. The sign key is appended, and the MD5 of that text, in upper-case hex, is the sign.
 */
package com.meltavio.sdk.library.onlinegame.common;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class RequestSignerTest {
    @Test
    public void buildSignsTheSortedNonEmptyEntriesWithTheKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RequestParams params = new RequestParams(app);
        params.put("token", "t 1");
        params.put("empty", "");
        params.put("amount", "6.0");
        params.build();

        String plain = "amount=6.0&appId=1001&channelId=1&sversion=1.0.0&token=t+1&local-sign-key";
        // %032x keeps leading zeros that the BigInteger's hex form would lose, so the digest is
        // always 32 characters before upper-casing.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(plain.getBytes())));
        assertTrue(params.toString().endsWith("&sign=" + md5.toUpperCase()));
    }
}
