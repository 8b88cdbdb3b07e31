package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.Device;

public class DeviceNameUtil {

    /** The device's name, its uid when the name is empty. */
    public static String getDeviceName(Device device) {
        return StringUtil.isEmpty(device.getDeviceName()) ? device.getUid() : device.getDeviceName();
    }
}
