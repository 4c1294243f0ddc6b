// Stand-in for the vendor framework's free-use requests (com.zsxf.framework.request.RequestUserFuction): read a
// user's function (GET api/user/function/get) and record uses (POST api/user/function/edit) on the backend stand-in.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqUserFuction;

public class RequestUserFuction {

    public static void getUserFunction(ReqUserFuction req, StringCallback callback) {
        OkHttpUtils.get()
                .url("https://app.backend.example/api/user/function/get")
                .addParams("app_id", req.getAppId())
                .addParams("token", req.getToken())
                .addParams("product_code", req.getProductCode())
                .build()
                .execute(callback);
    }

    public static void editUseNum(ReqUserFuction req, StringCallback callback) {
        OkHttpUtils.post()
                .url("https://app.backend.example/api/user/function/edit")
                .addParams("app_id", req.getAppId())
                .addParams("token", req.getToken())
                .addParams("func_id", String.valueOf(req.getFuncId()))
                .addParams("use_num", String.valueOf(req.getUseNum()))
                .build()
                .execute(callback);
    }
}
