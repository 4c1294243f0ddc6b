/*
 * Holds the fields of one product search as plain getters and setters with no checks or defaults
 * of its own.
 */
package com.wellano.dog.bean.req;

/**
 * Product search request. Unset page fields are sent as page 1 of 20 by RequsetTaobao.
 */
public class ReqTaobao {
    /**
     * The page fields are boxed Long, so they stay null until set and the request builder can tell
     * an unset page from a set one.
     */
    private Long pageSize;
    private Long pageNum;
    private String keyword;
    private String adzoneId;
    private String materialId;
    /**
     * Kept as text, not as a boolean, so whatever string the caller sets is the value stored.
     */
    private String hasCoupon;

    public Long getPageSize() {
        return pageSize;
    }

    public void setPageSize(Long pageSize) {
        this.pageSize = pageSize;
    }

    public Long getPageNum() {
        return pageNum;
    }

    public void setPageNum(Long pageNum) {
        this.pageNum = pageNum;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getAdzoneId() {
        return adzoneId;
    }

    public void setAdzoneId(String adzoneId) {
        this.adzoneId = adzoneId;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getHasCoupon() {
        return hasCoupon;
    }

    public void setHasCoupon(String hasCoupon) {
        this.hasCoupon = hasCoupon;
    }
}
