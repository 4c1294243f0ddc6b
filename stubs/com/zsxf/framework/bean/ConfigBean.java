// Stand-in for the vendor framework's config answer (com.zsxf.framework.bean.ConfigBean): a Gson bean.
package com.zsxf.framework.bean;

import java.util.List;

public class ConfigBean {
    private List<Item> data;

    public List<Item> getData() {
        return data;
    }

    public static class Item {
        private String configValue;
        private String payType;
        private String remark;

        public String getConfigValue() {
            return configValue;
        }

        public String getPayType() {
            return payType;
        }

        public String getRemark() {
            return remark;
        }
    }
}
