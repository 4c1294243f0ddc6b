// Stand-in for the vendor framework's ad slot request (com.zsxf.framework.request.RequestPlatAd): sends the
// bean to the backend stand-in (GET api/ad/plat) and hands the answer body to the callback.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqPlatAdBean;

public class RequestPlatAd {

    public static void getAdsenseData(ReqPlatAdBean req, StringCallback callback) {
        OkHttpUtils.get()
                .url("https://app.backend.example/api/ad/plat")
                .addParams("app_id", req.getAppId())
                .addParams("ad_type", req.getAdType())
                .addParams("adsense_code", req.getAdsenseCode())
                .addParams("ad_position", req.getAdPosition())
                .addParams("channel_number", req.getChannelNumber())
                .addParams("app_code", req.getAppCode())
                .addParams("device_no", req.getDeviceNo())
                .build()
                .execute(callback);
    }
}
