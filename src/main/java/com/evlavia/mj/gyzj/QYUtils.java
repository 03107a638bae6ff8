/*
 * Opens WeChat's customer-service chat. init must run first to store the context. Each call to
 * customService builds a WeChat API object with the app's WeChat app id, then sends an open-chat
 * request with the corpId and url read from the JSON.
 */
package com.evlavia.mj.gyzj;

import android.content.Context;

import com.meltavio.sdk.library.utils.ResourceUtils;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * Customer service: opens WeChat's customer-service chat of the corpId and url Unity gives.
 */
public class QYUtils {

    private Context mContext;

    public void init(Context context) {
        mContext = context;
    }

    public void customService(JSONObject parameters) {
        // A null object or a missing field gives "" through optString, and the request is still
        // sent.
        JSONObject p = parameters != null ? parameters : new JSONObject();
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, ResourceUtils.getWxAppId(mContext), true);
        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
        req.corpId = p.optString("corpId");
        req.url = p.optString("url");
        api.sendReq(req);
    }
}
