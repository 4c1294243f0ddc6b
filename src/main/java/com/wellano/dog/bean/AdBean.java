/*
 * Gson holder for a list of ad materials. dataList is null when the field is absent.
 */
package com.wellano.dog.bean;

import java.util.List;

public class AdBean {
    private List<AdMaterialBean> dataList;

    public List<AdMaterialBean> getDataList() {
        return dataList;
    }
}
