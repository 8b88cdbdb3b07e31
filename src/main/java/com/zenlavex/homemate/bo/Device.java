package com.zenlavex.homemate.bo;

/**
 * A row of the device table. Hubs are the rows whose deviceType is a hub type (HubTypeUtil).
 */
public class Device {
    private String uid;
    private String deviceName;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
