/*
 * Posts a feedback entry as form fields and fetches the feedback list, each sent with app_id
 * "sound_dog" and the stored login token in the "token" header, empty when logged out. Answers go
 * unparsed to the caller's callback.
 */
package com.wellano.dog.request;

import com.blankj.utilcode.util.SPUtils;
import com.wellano.dog.constants.Constants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class RequestFeedBack {

    public static void add(String opinion, String phone, StringCallback stringCallback) {
        // opinion and phone are sent as given; nothing here checks them for empty or null.
        OkHttpUtils.post()
                .url(Constants.feedbackAdd)
                .addParams("app_id", "sound_dog")
                .addParams("opinion", opinion)
                .addParams("phone", phone)
                .addHeader("token", SPUtils.getInstance().getString("login_token", ""))
                .build()
                .execute(stringCallback);
    }

    /**
     * Answers {"code":"0","data":[FeedBackBean...]}, the entries sent with the same token.
     */
    public static void getList(StringCallback stringCallback) {
        // The list URL is built from BASE_URL, not taken from a ready constant in Constants.
        OkHttpUtils.get()
                .url(Constants.BASE_URL + "api/feedback/list")
                .addParams("app_id", "sound_dog")
                .addHeader("token", SPUtils.getInstance().getString("login_token", ""))
                .build()
                .execute(stringCallback);
    }
}
