// Stand-in for the vendor framework's user requests (com.zsxf.framework.request.RequestGetUserInfo): user info
// (GET api/user/get) and log off (POST api/user/logoff) on the backend stand-in; the body goes to the callback.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqUser;

public class RequestGetUserInfo {

    public static void getUserInfo(ReqUser req, StringCallback callback) {
        OkHttpUtils.get()
                .url("https://app.backend.example/api/user/get")
                .addParams("app_id", req.getAppId())
                .addParams("token", req.getToken())
                .build()
                .execute(callback);
    }

    public static void userLogOff(ReqUser req, StringCallback callback) {
        OkHttpUtils.post()
                .url("https://app.backend.example/api/user/logoff")
                .addParams("app_id", req.getAppId())
                .addParams("token", req.getToken())
                .build()
                .execute(callback);
    }
}
