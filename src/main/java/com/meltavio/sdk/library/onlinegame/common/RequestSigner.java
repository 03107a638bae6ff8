/*
 * Builds an upper-case MD5 signature over a request's parameters. Entries are sorted with
 * ParamEntryComparator, and empty values are skipped. Values may be URL-encoded. Each pair is
 * joined as "key=value&", and the sign key from ResourceUtils is appended last. Any exception
 * during this makes sign return "" instead of a signature.
 */
package com.meltavio.sdk.library.onlinegame.common;

import android.content.Context;
import android.text.TextUtils;

import com.meltavio.sdk.library.utils.Logger;
import com.meltavio.sdk.library.utils.ResourceUtils;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RequestSigner {
    /**
     * 签名
     */
    public static String sign(Context context,Map<String, String> params, String charsetName) {
        Logger.log("RequestSignUtil","**"+params.toString());
        String prestr = "";
        String mysign = "";
        try {
            List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(params.entrySet());
            Collections.sort(infoIds, new ParamEntryComparator());
            StringBuffer sb = new StringBuffer();

            for (Map.Entry<String, String> item : infoIds) {
                // Null and empty values are left out of the signed string entirely, key included.
                if (!TextUtils.isEmpty(item.getValue())) {
                    String key = item.getKey();
                    String val = item.getValue();
                    if (!TextUtils.isEmpty(charsetName)) {
                        // Encoding happens only when a charset name is given. An unsupported name
                        // throws, and sign then returns "".
                        val = URLEncoder.encode(val,charsetName);
                    }
                    sb.append(key+"=" + val);
                    sb.append("&");
                }
            }

            // The key follows the last "&" directly. If the comparator puts a before b, {a=1, b=2}
            // with key K gives "a=1&b=2&K".
            sb.append(ResourceUtils.getSignKey(context));
            prestr = sb.toString();

            if (!prestr.isEmpty()) {
                mysign = md5(prestr.substring(0, prestr.length()))
                        .toUpperCase();
            }

        } catch (Exception e) {
            return "";
        }
        return mysign;
    }

    /**
     * 获取16进制的MD5加密字符串
     */
    private static String md5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(str.getBytes());
            // Signum 1 reads the digest as unsigned, and toString(16) drops leading zero digits.
            // padHex puts them back.
            return padHex(new BigInteger(1, digest.digest()).toString(16));
        } catch (Exception e) {
            throw new RuntimeException("MD5加密错误:" + e.getMessage(), e);
        }
    }

    /**
     * 在高位补0直到长度为32
     */
    private static String padHex(String str) {
        // Each recursive call adds one leading "0". A 30-character hex string comes back with two
        // zeros prepended.
        if (str.length() != 32) {
            str = padHex("0" + str);
        }
        return str;
    }
}
