// Stand-in for the vendor framework's config request (com.zsxf.framework.request.RequestConfig): asks the
// backend stand-in's config store (GET api/config/list) and hands the answer body to the callback.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqConfig;

public class RequestConfig {

    public static void getData(ReqConfig req, StringCallback callback) {
        OkHttpUtils.get()
                .url("https://app.backend.example/api/config/list")
                .addParams("app_id", req.getAppId())
                .addParams("config_key", req.getKeyword())
                .addParams("app_code", req.getAppCode())
                .addParams("channel_number", req.getChannelNumber())
                .build()
                .execute(callback);
    }
}
