package com.meltavio.sdk.library.onlinegame.common;

import android.content.Context;

import com.meltavio.sdk.library.config.VersionUtil;
import com.meltavio.sdk.library.utils.ResourceUtils;

/**
 * Parameters of a request to the game's server: the app's ids and SDK version come first, and
 * build() adds the sign over all of them.
 */
public class RequestParams extends com.meltavio.sdk.library.http.RequestParams {
    private final Context context;

    public RequestParams(Context context) {
        this.context = context;
        put("appId", ResourceUtils.getAppId(context));
        put("channelId", ResourceUtils.getChannelId(context));
        put("sversion", VersionUtil.getVersion());
    }

    public RequestParams build() {
        params.remove("sign");
        put("sign", RequestSigner.sign(context, params, "UTF-8"));
        return this;
    }
}
