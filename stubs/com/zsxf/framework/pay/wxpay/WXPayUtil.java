// Stand-in for the vendor framework's WeChat payment (com.zsxf.framework.pay.wxpay.WXPayUtil): there is no WeChat
// here, so registering does nothing and no payment happens (the order stays unpaid).
package com.zsxf.framework.pay.wxpay;

import android.content.Context;

import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.resp.RespOrderBean;

public class WXPayUtil {

    public static void registerApp(Context context) {
    }

    public static void startPay(RespOrderBean order, RechageBean product) {
    }
}
