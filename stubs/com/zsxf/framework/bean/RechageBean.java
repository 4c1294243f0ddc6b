// Stand-in for the vendor framework's VIP product (com.zsxf.framework.bean.RechageBean): a Gson bean.
package com.zsxf.framework.bean;

public class RechageBean {
    private String productId;
    private String name;
    private String price;
    private String salePrice;
    private String singleAmount;
    /** 1 = renewing product, 0 = not. */
    private Integer signType;

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getSingleAmount() {
        return singleAmount;
    }

    public Integer getSignType() {
        return signType;
    }
}
