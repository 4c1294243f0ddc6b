package com.wellano.dog.bean.req;

/**
 * Ad material list request: the ad code and, optionally, the page size.
 */
public class ReqGetAdListBean {
    private String code;
    private String pageSize;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
