package com.zenlavex.homemate.core.hub;

import android.database.DatabaseUtils;

import com.zenlavex.homemate.common.HomeMateApplication;
import com.zenlavex.homemate.dao.DBHelper;

/**
 * Device types of hubs.
 */
public class HubTypeUtil {
    /** deviceType of a ZigBee hub. */
    public static final int ZIGBEE_HUB = 44;
    /** deviceType of a Wi-Fi hub, which has no ZigBee network. */
    public static final int WIFI_HUB = 45;

    /** Whether the device with that uid is a ZigBee hub. */
    public static boolean isZigBeeHub(String uid) {
        return DatabaseUtils.longForQuery(DBHelper.getInstance(HomeMateApplication.getContext()).getReadableDatabase(),
                "SELECT count(*) FROM device WHERE uid = ? AND deviceType = ?",
                new String[]{uid, String.valueOf(ZIGBEE_HUB)}) > 0;
    }
}
