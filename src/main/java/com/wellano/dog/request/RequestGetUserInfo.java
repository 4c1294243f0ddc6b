/*
 * Requests the current user's info using the stored login token. When no token is stored, no
 * request is sent and the callback is never called.
 */
package com.wellano.dog.request;

import com.blankj.utilcode.util.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class RequestGetUserInfo {


    public static void getUserInfo(StringCallback stringCallback) {

        String token = SPUtils.getInstance().getString("login_token", "");
        if (!token.equals("")) {
            OkHttpUtils.get()
                    .url("https://app.backend.example/api/user/get")
                    .addParams("app_id", "sound_dog")
                    .addHeader("token", token)
                    .build()
                    .execute(stringCallback);
        }

    }

}
