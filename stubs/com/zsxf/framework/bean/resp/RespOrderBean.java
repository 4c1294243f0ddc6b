// Stand-in for the vendor framework's order answer (com.zsxf.framework.bean.resp.RespOrderBean): a Gson bean.
package com.zsxf.framework.bean.resp;

public class RespOrderBean {
    private Order data;

    public Order getData() {
        return data;
    }

    public static class Order {
        private String mwebUrl;
        private String outTradeNo;
        private String payDomain;
        private String prepayid;

        public String getMwebUrl() {
            return mwebUrl;
        }

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public String getPayDomain() {
            return payDomain;
        }

        public String getPrepayid() {
            return prepayid;
        }
    }
}
