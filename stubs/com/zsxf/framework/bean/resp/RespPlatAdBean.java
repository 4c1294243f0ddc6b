// Stand-in for the vendor framework's ad slot answer (com.zsxf.framework.bean.resp.RespPlatAdBean): a Gson bean.
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.ad.ReqAdParamBean;

public class RespPlatAdBean {
    private ReqAdParamBean data;

    public ReqAdParamBean getData() {
        return data;
    }
}
