/*
 * Holds request parameters in insertion order and renders them as a URL-encoded query string.
 * Putting an existing key overwrites its value but keeps its first position.
 */
package com.meltavio.sdk.library.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters in the order they were put; toString gives them as a query string.
 */
public class RequestParams {
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> item : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                // A null value is sent as an empty value; key a with null gives "a=".
                String val = item.getValue() == null ? "" : item.getValue();
                // Keys and values are encoded as UTF-8 form data, so a space becomes + and &
                // becomes %26; put("n","a b") gives "n=a+b".
                sb.append(URLEncoder.encode(item.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(val, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Java platforms must support UTF-8, so this is not expected to be thrown.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
