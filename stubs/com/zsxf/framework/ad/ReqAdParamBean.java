// Stand-in for the vendor framework's ad slot settings (com.zsxf.framework.ad.ReqAdParamBean): a Gson bean.
package com.zsxf.framework.ad;

public class ReqAdParamBean {
    private String adPlatform;
    private String adAppId;
    private String adKey;
    private String remark;
    private String adCodeId;
    private String adSetting;
    private boolean reqPermission;
    private int width;
    private int height;

    public String getAdPlatform() {
        return adPlatform;
    }

    public String getAdAppId() {
        return adAppId;
    }

    public String getAdKey() {
        return adKey;
    }

    public String getRemark() {
        return remark;
    }

    public String getAdCodeId() {
        return adCodeId;
    }

    public String getAdSetting() {
        return adSetting;
    }

    public void setReqPermission(boolean reqPermission) {
        this.reqPermission = reqPermission;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
