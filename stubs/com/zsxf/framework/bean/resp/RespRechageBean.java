// Stand-in for the vendor framework's VIP product list answer (com.zsxf.framework.bean.resp.RespRechageBean): a Gson bean.
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.RechageBean;

import java.util.List;

public class RespRechageBean {
    private List<RechageBean> data;

    public List<RechageBean> getData() {
        return data;
    }
}
