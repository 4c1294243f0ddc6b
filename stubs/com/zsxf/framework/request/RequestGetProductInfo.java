// Stand-in for the vendor framework's VIP product request (com.zsxf.framework.request.RequestGetProductInfo):
// GET api/product/list on the backend stand-in; the body goes to the callback.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqRechageBean;

public class RequestGetProductInfo {

    public static void getData(ReqRechageBean req, StringCallback callback) {
        OkHttpUtils.get()
                .url("https://app.backend.example/api/product/list")
                .addParams("app_id", req.getAppId())
                .addParams("use_type", req.getUseType())
                .build()
                .execute(callback);
    }
}
