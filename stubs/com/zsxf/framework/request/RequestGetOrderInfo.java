// Stand-in for the vendor framework's order request (com.zsxf.framework.request.RequestGetOrderInfo): creates an
// order on the backend stand-in (POST api/order/add); the body goes to the callback.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqOrderBean;

public class RequestGetOrderInfo {

    public static void getData(ReqOrderBean req, StringCallback callback) {
        OkHttpUtils.post()
                .url("https://app.backend.example/api/order/add")
                .addParams("app_id", req.getAppId())
                .addParams("token", req.getToken())
                .addParams("product_id", req.getProductId())
                .addParams("pay_type", String.valueOf(req.getPayType()))
                .addParams("channel_number", req.getChannelNumber())
                .addParams("app_code", req.getAppCode())
                .build()
                .execute(callback);
    }
}
