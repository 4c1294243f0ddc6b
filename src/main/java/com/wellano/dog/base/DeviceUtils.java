/*
 * Sends one device registration request from values it gathers itself: the channel stored in
 * preferences, the build model and a device number. The number is taken from the preferences key
 * "app_aoid" when that value is non-empty, else from DeviceUuidFactory. The call is
 * fire-and-forget, and both outcomes are only logged.
 */
package com.wellano.dog.base;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.wellano.dog.bean.req.ReqAddDevice;
import com.wellano.dog.request.RequsetDevice;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class DeviceUtils {
    private final static String TAG = "DeviceUtils";

    /**
     * Registers this device with the server: channel, model name and device number (the stored
     * oaid when there is one, else the device UUID). The answer is only logged.
     */
    public static void addDevice(Context context) {
        ReqAddDevice reqAddDevice = new ReqAddDevice();
        // A missing channel is sent as an empty string.
        reqAddDevice.setChannelId(SPUtils.getInstance().getString("app_channel_no", ""));
        reqAddDevice.setDeviceName(Build.MODEL);
        String deviceNo = String.valueOf(DeviceUuidFactory.getInstance(context).getDeviceUuid());
        String oaid = SPUtils.getInstance().getString("app_aoid", "");
        // A non-empty oaid always replaces the UUID.
        if (!StringUtils.isEmpty(oaid)) {
            deviceNo = oaid;
        }
        reqAddDevice.setDeviceNo(deviceNo);
        // Asynchronous, so addDevice returns before the server answers.
        RequsetDevice.addData(reqAddDevice, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "addDevice error:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d(TAG, "addDevice:" + response);
            }
        });
    }
}
