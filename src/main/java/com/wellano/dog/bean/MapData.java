/*
 * Every field is a String, including prices, amounts and sales, so any numeric use must parse them
 * and handle null. Gson fills the fields by name, and a field missing from the JSON stays null.
 */
package com.wellano.dog.bean;

/**
 * One product row of the taobao product search, parsed by Gson.
 */
public class MapData {
    private String pictUrl;
    private String title;
    private String couponAmount;//优惠券金额
    private String zkFinalPrice;//折扣价
    private String couponInfo;
    private String volume;//销量
    /**
     * Three separate link fields are kept, each filled only when the response carries it.
     */
    private String couponShareUrl;
    private String itemUrl;
    private String url;

    public String getPictUrl() {
        return pictUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getZkFinalPrice() {
        return zkFinalPrice;
    }

    public String getCouponInfo() {
        return couponInfo;
    }

    public String getVolume() {
        return volume;
    }

    public String getCouponShareUrl() {
        return couponShareUrl;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public String getUrl() {
        return url;
    }
}
