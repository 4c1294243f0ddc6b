/*
 * Sends POST requests to two product endpoints, passing the raw response string to the caller's
 * callback. Both requests carry the app id, the stored device value and the login token as a
 * header. Both also default a missing page number to 1 and a missing page size to 20.
 */
package com.wellano.dog.request;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.wellano.dog.bean.req.ReqTaobao;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class RequsetTaobao {


    /**
     * The keyword is forwarded as is. An empty adzone or material id is sent as an empty string,
     * and an empty coupon flag becomes "true".
     */
    public static void product(ReqTaobao reqTaobao, StringCallback stringCallback) {
        OkHttpUtils.post()
                .url("https://app.backend.example/api/taobao/product")
                .addParams("appId", "sound_dog")
                .addParams("deviceValue", SPUtils.getInstance().getString("app_aoid", ""))
                .addParams("keyword", reqTaobao.getKeyword())
                .addParams("adzoneId", StringUtils.isEmpty(reqTaobao.getAdzoneId()) ? "" : reqTaobao.getAdzoneId())
                .addParams("materialId", StringUtils.isEmpty(reqTaobao.getMaterialId()) ? "" : reqTaobao.getMaterialId())
                .addParams("hasCoupon", StringUtils.isEmpty(reqTaobao.getHasCoupon()) ? "true" : reqTaobao.getHasCoupon())
                .addParams("page_index", reqTaobao.getPageNum() == null ? "1" : String.valueOf(reqTaobao.getPageNum()))
                .addParams("page_size", reqTaobao.getPageSize() == null ? "20" : String.valueOf(reqTaobao.getPageSize()))
                .addHeader("token", SPUtils.getInstance().getString("login_token", ""))
                .build()
                .execute(stringCallback);
    }


    /**
     * Only the page number and size are read from the request. The adzone and material ids are
     * fixed, and no keyword or coupon flag is sent.
     */
    public static void material(ReqTaobao reqTaobao, StringCallback stringCallback) {
        OkHttpUtils.post()
                .url("https://app.backend.example/api/taobao/material")
                .addParams("appId", "sound_dog")
                .addParams("deviceValue", SPUtils.getInstance().getString("app_aoid", ""))

                .addParams("adzoneId", "YOUR_ADZONE_ID")
                .addParams("materialId", "3756")

                .addParams("page_index", reqTaobao.getPageNum() == null ? "1" : String.valueOf(reqTaobao.getPageNum()))
                .addParams("page_size", reqTaobao.getPageSize() == null ? "20" : String.valueOf(reqTaobao.getPageSize()))
                .addHeader("token", SPUtils.getInstance().getString("login_token", ""))
                .build()
                .execute(stringCallback);
    }
}
