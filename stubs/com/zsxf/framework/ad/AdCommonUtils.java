// Stand-in for the vendor framework's ad loader (com.zsxf.framework.ad.AdCommonUtils): no ad network here,
// so every request reports no fill through the listener's fail callback, on the main thread.
package com.zsxf.framework.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class AdCommonUtils {

    private static final String NO_FILL = "no fill";

    public static void sendAdRequest(ReqAdParamBean bean, Context context, Activity activity, ViewGroup container,
                                     AdCallBackListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.fail(NO_FILL));
        }
    }

    public static void sendAdRequest(ReqAdParamBean bean, Context context, Activity activity, ViewGroup container,
                                     AdVideoCallBackListener listener, boolean preload) {
        sendAdRequest(bean, context, activity, container, listener);
    }
}
