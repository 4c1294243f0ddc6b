// Stand-in for the vendor framework's common answer (com.zsxf.framework.bean.RespCommon): a Gson bean.
package com.zsxf.framework.bean;

public class RespCommon {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
