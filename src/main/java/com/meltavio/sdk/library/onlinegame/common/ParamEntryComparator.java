package com.meltavio.sdk.library.onlinegame.common;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders request parameters by key, as the sign needs them.
 */
class ParamEntryComparator implements Comparator<Map.Entry<String, String>> {
    @Override
    public int compare(Map.Entry<String, String> a, Map.Entry<String, String> b) {
        return a.getKey().compareTo(b.getKey());
    }
}
