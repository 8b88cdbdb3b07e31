package com.zenlavex.homemate.data;

/**
 * Settings of this build of the app.
 */
public class AppConfig {
    /** The OEM this build is made for; "OEM_HOMENTO" for Homento builds. */
    public static String OEM_TYPE = "OEM_ZENLAVEX";

    /** Address of the server that answers the online status of a family's hubs. */
    public static String HUB_STATUS_URL = "http://localhost:8377/hubOnlineStatus";
}
