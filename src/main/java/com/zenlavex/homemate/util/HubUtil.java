/*
 * Lists a family's hubs from the device table, one Device per row with only uid and name filled.
 * Both public methods go through one query that differs only in which hub device types it accepts.
 * Rows come back ordered by uid.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.database.Cursor;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.HomeMateApplication;
import com.zenlavex.homemate.core.hub.HubTypeUtil;
import com.zenlavex.homemate.dao.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The hubs of a family, read from the device table.
 */
public class HubUtil {

    /**
     * Always includes both ZigBee and Wi-Fi hubs, and uses the caller's context to reach the
     * database.
     */
    public static List<Device> getUserHubs(Context context, String familyId) {
        return queryHubs(context, familyId, false);
    }

    /** The family's hubs; only its ZigBee hubs when zigbeeOnly is true. */
    public static List<Device> getFamilyHubs(String familyId, boolean zigbeeOnly) {
        return queryHubs(HomeMateApplication.getContext(), familyId, zigbeeOnly);
    }

    private static List<Device> queryHubs(Context context, String familyId, boolean zigbeeOnly) {
        List<Device> hubs = new ArrayList<>();
        // The ZigBee type is always in the IN list. The second slot is the Wi-Fi type, or the
        // ZigBee type again when zigbeeOnly is true. For example, zigbeeOnly false matches types
        // 44 and 45, while true matches 44 and 44, which leaves only ZigBee hubs.
        String zigbee = String.valueOf(HubTypeUtil.ZIGBEE_HUB);
        try (Cursor cursor = DBHelper.getInstance(context).getReadableDatabase().rawQuery(
                "SELECT uid, deviceName FROM device WHERE familyId = ? AND deviceType IN (?, ?) ORDER BY uid",
                new String[]{familyId, zigbee, zigbeeOnly ? zigbee : String.valueOf(HubTypeUtil.WIFI_HUB)})) {
            // With no matching row the loop never runs, so callers get an empty list, never null.
            while (cursor.moveToNext()) {
                Device hub = new Device();
                hub.setUid(cursor.getString(0));
                hub.setDeviceName(cursor.getString(1));
                hubs.add(hub);
            }
        }
        return hubs;
    }
}
