package com.evlavia.mj.gyzj;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's manifest meta-data for Unity.
 */
public class SystemUtils {

    private Context mContext;

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * isInt reads an integer value and gives its digits; otherwise the string value, or "" when
     * the key has none.
     */
    public String getMetaData(String key, boolean isInt) {
        try {
            Bundle metaData = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return isInt ? String.valueOf(metaData.getInt(key)) : metaData.getString(key, "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
