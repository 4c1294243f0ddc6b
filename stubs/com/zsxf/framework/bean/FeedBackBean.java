// Stand-in for the vendor framework's feedback entry (com.zsxf.framework.bean.FeedBackBean): a Gson bean.
package com.zsxf.framework.bean;

public class FeedBackBean {
    private String phone;
    private String createTime;
    private String opinion;
    private String reply;

    public String getPhone() {
        return phone;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOpinion() {
        return opinion;
    }

    public String getReply() {
        return reply;
    }
}
