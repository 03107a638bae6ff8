/*
 * Routes string requests from Unity to a fixed set of shared helper objects and turns some of
 * their results back into strings. init must run once with the host context before any request,
 * because it hands that context to each of the five static helpers. _CallNativeFunction then
 * parses a JSON request that has a functionName and an optional parameters object, and picks the
 * helper call by name. It returns a JSON string holding "returnValue", the raw string from
 * getMetaData, or an empty string. The two location requests share the static isFirstGetLocation
 * flag, so initLocation runs only once.
 */
package com.evlavia.mj.gyzj;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityCallUtils {

    public static String Tag = "UnityCallUtils";

    /**
     * Created when the class loads and shared by every request; init passes each of them the
     * context before requests reach them.
     */
    public static LocationUtils locationUtils = new LocationUtils();
    public static HandUtils handUtils = new HandUtils();
    public static WeChatUtils weChatUtils = new WeChatUtils();
    public static QYUtils qyUtils = new QYUtils();
    public static SystemUtils systemUtils = new SystemUtils();

    /**
     * Stays true until the first getLocation or isLocationEnable request. Either request calls
     * initLocation and then clears the flag for both.
     */
    public static boolean isFirstGetLocation = true;

    public static void init(Context context)
    {
        handUtils.init(context);
        locationUtils.init(context);
        weChatUtils.init(context);
        qyUtils.init(context);
        systemUtils.init(context);
        Log.e(Tag,"初始化调用 ");
    }
    /**
     * Any JSONException, such as a missing functionName, a parameters value that is not an object
     * or a missing key inside parameters, is printed and yields "". Names with no case, and
     * doInit, which does nothing, also yield "". Example: {"functionName":"isLocationEnable"}
     * returns {"returnValue":flag}.
     */
    public static String _CallNativeFunction(String json)
    {
        Log.e(Tag,"_CallNativeFunction==== "+ json);
        try {
            JSONObject request = new JSONObject(json);
            JSONObject parameters = null;
            // A missing or JSON-null parameters entry leaves parameters null, and each case then
            // uses its defaults.
            if (request.isNull("parameters") == false)
            {
                parameters = request.getJSONObject("parameters");
            }
            String functionName = request.getString("functionName");

            if (functionName != null && functionName.isEmpty() == false)
            {
                // Trimming comes after the empty check, so a name made only of spaces becomes ""
                // and matches no case.
                functionName = functionName.trim();
                switch (functionName)
                {
                    case "doInit": {

                    } break;
                    case "doLogin": {
                        int loginType = 0;
                        if (parameters != null)
                        {
                            // Without parameters the login type stays 0.
                            loginType = parameters.getInt("loginType");
                        }
                        Log.i(Tag,"登录接口调用 loginType ： " + loginType);

                        handUtils.doLogin(loginType);
                    } break;
                    case "doPay": {
                        handUtils.doPay(parameters);
                    } break;
                    case "doExit": {
                        handUtils.doExit();
                    } break;
                    case "doChangeAccount": {
                        handUtils.doChangeAccount();
                    } break;
                    case "getLocation": {
                        if (UnityCallUtils.isFirstGetLocation)
                        {
                            UnityCallUtils.locationUtils.initLocation();
                        }
                        UnityCallUtils.isFirstGetLocation = false;
                        UnityCallUtils.locationUtils.startGetLocation(false);
                        JSONObject tempRet = new JSONObject();
                        tempRet.put("returnValue", UnityCallUtils.locationUtils.getLocation());
                        return tempRet.toString();
                    }
                    case "isLocationEnable": {
                        if (UnityCallUtils.isFirstGetLocation)
                        {
                            UnityCallUtils.locationUtils.initLocation();
                        }
                        UnityCallUtils.isFirstGetLocation = false;
                        int flag = UnityCallUtils.locationUtils.isLocationEnable();
                        JSONObject tempRet = new JSONObject();
                        tempRet.put("returnValue", flag);
                        return tempRet.toString();
                    }
                    // Example: {"key":"k","isInt":1} passes "k" and true to getMetaData; any isInt
                    // other than 1 passes false. Without parameters the key is "" and the flag is
                    // false.
                    case "getMetaData":{
                        String key = "";
                        int isInt = 0;
                        if (parameters != null)
                        {
                            key = parameters.getString("key");
                            isInt = parameters.getInt("isInt");
                        }
                        return systemUtils.getMetaData(key,isInt == 1);

                    }
                    // friendCircle 1 picks the timeline in weChatShare. image 0 shares url as a
                    // web page, 2 shares the file at path unscaled, and any other value shares it
                    // scaled. Without parameters all strings are "" and both flags are 0, so a web
                    // page share with an empty url is sent.
                    case "weChatShare":
                    {
                        String title = "";
                        String des = "";
                        String url = "";
                        String path = "";
                        int isPengyouquan = 0;
                        int isImg = 0;

                        if (parameters != null)
                        {
                            title = parameters.getString("title");
                            des = parameters.getString("des");
                            url = parameters.getString("url");
                            path = parameters.getString("path");
                            isPengyouquan = parameters.getInt("friendCircle");
                            isImg = parameters.getInt("image");
                        }

                        weChatUtils.weChatShare(title,des,url,path,isPengyouquan,isImg);

                    }break;
                    case "customService":{
                        qyUtils.customService(parameters);
                    }break;
                }
            }
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        return "";
    }
}
