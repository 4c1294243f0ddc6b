package com.wellano.dog.bean;

/**
 * A mall category tab: its title and the material id of its products.
 */
public class MallTabBean {
    private String name;
    private String cateId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }
}
