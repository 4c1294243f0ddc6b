/*
 * Fetches configuration entries for one config key with a GET request. It sends the app id, a
 * fixed app code, the stored channel number and the login token, and the raw response goes to the
 * caller's callback.
 */
package com.wellano.dog.request;

import com.blankj.utilcode.util.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class RequestConfig {

    public static void getData(String key, StringCallback stringCallback) {
        // A null key is sent as an empty config_key instead.
        if (key == null) {
            key = "";
        }
        OkHttpUtils.get()
                .url("https://app.backend.example/api/config/list")
                .addParams("app_id", "sound_dog")
                .addParams("config_key", key)
                .addParams("app_code", "1.1.7")
                .addParams("channel_number", SPUtils.getInstance().getString("app_channel_no", ""))
                .addHeader("token", SPUtils.getInstance().getString("login_token", ""))
                .build()
                .execute(stringCallback);

    }


}
