package com.wellano.dog.bean.resp;

import com.wellano.dog.bean.MapData;

import java.util.List;

/**
 * One page of products. total is the count over all pages, kept as text.
 */
public class RespTaobaoProductBean {
    private List<MapData> rows;
    private String total;

    public List<MapData> getRows() {
        return rows;
    }

    public String getTotal() {
        return total;
    }
}
