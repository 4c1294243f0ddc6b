// Stand-in for the vendor framework's ad listener (com.zsxf.framework.ad.AdCallBackListener).
package com.zsxf.framework.ad;

public interface AdCallBackListener {
    void success(String str);

    void fail(String str);

    void error(String str);

    void onTimeout(String str);

    void close(String str);
}
