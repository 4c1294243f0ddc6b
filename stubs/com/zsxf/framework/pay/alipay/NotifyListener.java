// Stand-in for the vendor framework's Alipay result listener (com.zsxf.framework.pay.alipay.NotifyListener).
package com.zsxf.framework.pay.alipay;

public interface NotifyListener {
    void success(Object result);

    void error(Object error);
}
