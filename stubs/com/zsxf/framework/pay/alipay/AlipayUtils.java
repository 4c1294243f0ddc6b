// Stand-in for the vendor framework's Alipay payment (com.zsxf.framework.pay.alipay.AlipayUtils): no payment
// service can be had here, so every payment answers unpaid through the listener's error callback.
package com.zsxf.framework.pay.alipay;

import android.app.Activity;

import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.resp.RespOrderBean;

public class AlipayUtils {

    private final NotifyListener listener;

    public AlipayUtils(Activity activity, NotifyListener listener) {
        this.listener = listener;
    }

    public void startPay(RespOrderBean order, RechageBean product) {
        listener.error("unpaid: no payment service, order " + order.getData().getOutTradeNo() + " stays unpaid");
    }

    /** Reports a paid order; no order is ever paid here, so there is nothing to report. */
    public static void notifyOrder(String prepayid) {
    }
}
