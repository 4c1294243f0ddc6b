// Stand-in for the TopOn (AnyThink) ad SDK (not served here): SDK set-up. No ad network is contacted.
package com.anythink.core.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class ATSDK {
    private static final String TAG = "ATSDK";

    public static void init(Context context, String appId, String appKey) {
        Log.i(TAG, "init appId=" + appId);
    }

    /** Reports this device's model and Android version to the callback on the main thread. */
    public static void testModeDeviceInfo(Context context, DeviceInfoCallback callback) {
        String info = "{\"model\":\"" + Build.MODEL + "\",\"os_version\":\"" + Build.VERSION.RELEASE + "\"}";
        new Handler(Looper.getMainLooper()).post(() -> callback.deviceInfo(info));
    }
}
