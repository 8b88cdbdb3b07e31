package com.zenlavex.homemate.device.manage.add;

import android.app.Activity;

/**
 * The device add screen of two pages; ZigBeeSensorDeviceAddActivity knows it only by name.
 */
public class DeviceAddTwoPageActivity extends Activity {
}
