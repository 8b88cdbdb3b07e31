/*
 * Holds the product type and scheme of the device add flow in static fields. init stores both, and
 * any later caller in the process reads them through the getters. They are null before the first
 * init, and each init replaces both.
 */
package com.zenlavex.homemate.util;

import android.app.Activity;

import com.zenlavex.homemate.bo.AppProductType;

/**
 * Keeps the product type and scheme of the device add flow.
 */
public class AddDeviceUtil {
    private static AppProductType productType;
    private static String scheme;

    public static void init(Activity activity, AppProductType productType, String scheme) {
        AddDeviceUtil.productType = productType;
        AddDeviceUtil.scheme = scheme;
    }

    public static AppProductType getProductType() {
        return productType;
    }

    public static String getScheme() {
        return scheme;
    }
}
