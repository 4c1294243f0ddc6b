package com.wellano.dog.bean.req;

/**
 * Device registration request. All three values are sent as they are, so none may be null.
 */
public class ReqAddDevice {
    private String channelId;
    private String deviceName;
    private String deviceNo;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }
}
