package com.wellano.dog.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.umeng.commonsdk.UMConfigure;
import com.wellano.dog.constants.ConfigKey;

/**
 * Stores the channel named by the manifest's UMENG_CHANNEL meta-data under app_channel_no, where
 * the requests read it, then starts the statistics SDK with that channel.
 */
public class InitUmConfig {

    private static final String UM_APP_KEY = "YOUR_UMENG_APPKEY";

    public static void init(Context context) {
        String channel = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                channel = info.metaData.getString("UMENG_CHANNEL", "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Nothing is stored without a channel, so the readers fall back to their defaults.
        if (!StringUtils.isEmpty(channel)) {
            SPUtils.getInstance().put(ConfigKey.APP_CHANNEL_NO, channel);
        }
        UMConfigure.preInit(context, UM_APP_KEY, channel);
        UMConfigure.init(context, UM_APP_KEY, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
