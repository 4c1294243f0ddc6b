package com.wellano.dog;

import android.app.Application;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.zsxf.framework.pay.InitPayConfig;

/**
 * The application. utilcode is readied here, because its helpers (SPUtils, ActivityUtils) need the
 * application before any screen starts.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
    }

    /**
     * Readies the payment configuration: WeChat and Alipay are configured for this app, the WeChat
     * H5 payment is not.
     */
    public static void initConfig() {
        InitPayConfig.WX_INIT_FLAG = true;
        InitPayConfig.ALI_INIT_FLAG = true;
    }

    /**
     * Finishes every activity of the app, then ends the process.
     */
    public static void exitAPP() {
        ActivityUtils.finishAllActivities();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
