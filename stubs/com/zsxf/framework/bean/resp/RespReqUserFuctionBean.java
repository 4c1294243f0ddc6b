// Stand-in for the vendor framework's user function answer (com.zsxf.framework.bean.resp.RespReqUserFuctionBean): a Gson bean.
package com.zsxf.framework.bean.resp;

public class RespReqUserFuctionBean {
    private Function data;

    public Function getData() {
        return data;
    }

    public static class Function {
        private long id;
        private long maxNum;
        private long useNum;

        public long getId() {
            return id;
        }

        public long getMaxNum() {
            return maxNum;
        }

        public long getUseNum() {
            return useNum;
        }
    }
}
