/*
 * Sends one GET for the ad materials of one ad code, with the app id, code, page size and stored
 * login token, and passes the raw answer to the caller's callback.
 */
package com.wellano.dog.request;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.wellano.dog.bean.req.ReqGetAdListBean;
import com.wellano.dog.constants.Constants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class RequestGetAdList {


    /**
     * Fetches the ad materials of one ad code. An unset page size is sent as 20.
     */
    public static void getData(ReqGetAdListBean reqGetAdListBean, StringCallback stringCallback) {
        // Example: a page size of null or "" is sent as "20", while "5" is sent as "5".
        OkHttpUtils.get()
                .url(Constants.AD_CODE_LIST)
                .addParams("app_id", "sound_dog")
                .addParams("code", reqGetAdListBean.getCode())
                .addParams("page_size", StringUtils.isEmpty(reqGetAdListBean.getPageSize()) ? "20" : reqGetAdListBean.getPageSize())
                .addHeader("token", SPUtils.getInstance().getString("login_token", ""))
                .build()
                .execute(stringCallback);
    }


}
