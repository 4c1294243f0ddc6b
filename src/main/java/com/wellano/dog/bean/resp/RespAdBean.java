package com.wellano.dog.bean.resp;

import com.wellano.dog.bean.AdBean;

/**
 * Ad material list answer. code "0" is success.
 */
public class RespAdBean {
    private String code;
    private AdBean data;

    public String getCode() {
        return code;
    }

    public AdBean getData() {
        return data;
    }
}
