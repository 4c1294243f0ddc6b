/*
 * Registers a device with a POST request. It sends the channel id, device name and device number
 * from the request bean, along with the app id and the stored login token, and the raw response
 * goes to the caller's callback.
 */
package com.wellano.dog.request;

import com.blankj.utilcode.util.SPUtils;
import com.wellano.dog.bean.req.ReqAddDevice;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class RequsetDevice {


    public static void addData(ReqAddDevice deviceValue, StringCallback stringCallback) {
        OkHttpUtils.post()
                .url("https://app.backend.example/api/device/add")
                .addParams("app_id", "sound_dog")
                .addParams("channel_id", deviceValue.getChannelId())
                .addParams("device_name", deviceValue.getDeviceName())
                .addParams("device_no", deviceValue.getDeviceNo())
                .addHeader("token", SPUtils.getInstance().getString("login_token", ""))
                .build()
                .execute(stringCallback);
    }


}
