/*
 * Robolectric tests that launch the sensor add step screen with a scheme, a device type name and
 * an optional source screen, then check the picture, tip, model tabs and the intent data the
 * screen writes. Each test builds a fresh activity through start and reads views through the small
 * helpers below. AppConfig.OEM_TYPE is static state shared across tests, so it is reset after
 * every test.
 */
package com.zenlavex.homemate.device.manage.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.aoke.R;
import com.zenlavex.homemate.bo.AppProductType;
import com.zenlavex.homemate.data.AppConfig;
import com.zenlavex.homemate.util.ActivityTracker;
import com.zenlavex.homemate.util.AddDeviceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZigBeeSensorDeviceAddActivityTest {

    /**
     * A null scheme or source is still put as an extra, so the activity sees it as absent; setup()
     * runs the lifecycle through resume, so views are filled before any assertion.
     */
    private ZigBeeSensorDeviceAddActivity start(String scheme, String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZigBeeSensorDeviceAddActivity.class)
                .putExtra("add_device_scheme", scheme).putExtra("deviceTypeName", "Temperature sensor")
                .putExtra("activity_from", from);
        return Robolectric.buildActivity(ZigBeeSensorDeviceAddActivity.class, intent).setup().get();
    }

    private static void assertShows(ZigBeeSensorDeviceAddActivity activity, int picture, int tip) {
        ImageView image = activity.findViewById(R.id.blueGrayImageView);
        // Compares the drawable's source resource id through the Robolectric shadow rather than
        // the bitmap itself.
        assertEquals(picture, shadowOf(image.getDrawable()).getCreatedFromResId());
        // The expected tip is resolved through getString, so the check follows the string resource
        // rather than a fixed text.
        assertEquals(activity.getString(tip), ((TextView) activity.findViewById(R.id.tipTextView1)).getText().toString());
    }

    private static String tabText(ZigBeeSensorDeviceAddActivity activity, int position) {
        // Assumes each child of remote_select is a TextView, in tab order starting at index 0.
        return ((TextView) ((LinearLayout) activity.findViewById(R.id.remote_select)).getChildAt(position)).getText().toString();
    }

    private static String productName(ZigBeeSensorDeviceAddActivity activity) {
        // Reads productType back from the activity's own intent, where the screen stores the
        // chosen model.
        return ((AppProductType) activity.getIntent().getSerializableExtra("productType")).getName();
    }

    @After
    public void resetOem() {
        // Without this reset, a test that switches the OEM type would change the screens of the
        // tests that run after it.
        AppConfig.OEM_TYPE = "OEM_ZENLAVEX";
    }

    @Test
    public void stepScreenShowsTheSchemePictureTipAndTitle() {
        ZigBeeSensorDeviceAddActivity activity = start("sensor/hmtemp", null);
        assertShows(activity, R.drawable.pic_temperature_electrify, R.string.device_add_temperature_and_humidity_probe_text);
        assertEquals("Add Temperature sensor", ((TextView) activity.findViewById(R.id.navigationBar)).getText().toString());
        assertEquals("Next", ((TextView) activity.findViewById(R.id.nextButton)).getText().toString());
    }

    @Test
    public void missingSchemeShowsTheSwitchAndNoTabs() {
        // With no scheme, the screen falls back to the switch picture and the model tabs are gone.
        ZigBeeSensorDeviceAddActivity activity = start(null, null);
        assertShows(activity, R.drawable.bg_add_switch, R.string.device_add_switch_text);
        assertEquals(View.GONE, activity.findViewById(R.id.remote_select).getVisibility());
    }

    @Test
    public void tabsNameTheModelsAndChoosingOneWritesItsScheme() {
        // The scheme ending in 2 selects the second tab, ST30, at launch. Clicking tab 0 then
        // rewrites the scheme to sensor/hmtemp and the product to the ST21 model.
        ZigBeeSensorDeviceAddActivity activity = start("sensor/hmtemp2", null);
        assertEquals("ST21", tabText(activity, 0));
        assertEquals("ST30", tabText(activity, 1));
        LinearLayout tabs = activity.findViewById(R.id.remote_select);
        assertEquals(true, tabs.getChildAt(1).isSelected());
        assertShows(activity, R.drawable.bg_humiditysensor, R.string.humidity_sensor_power_tip);
        assertEquals("Temperature and humidity sensor ST30", productName(activity));

        tabs.getChildAt(0).performClick();
        assertEquals(true, tabs.getChildAt(0).isSelected());
        assertShows(activity, R.drawable.pic_temperature_electrify, R.string.device_add_temperature_and_humidity_probe_text);
        assertEquals("sensor/hmtemp", activity.getIntent().getStringExtra("add_device_scheme"));
        assertEquals("Temperature and humidity sensor ST21", productName(activity));
    }

    @Test
    public void fromTheTwoPageScreenTabOneIsChosen() {
        // Coming from the two page screen, sensor/hmsmoke is turned into sensor/hmsmoke2, the
        // second model.
        ZigBeeSensorDeviceAddActivity activity = start("sensor/hmsmoke", "DeviceAddTwoPageActivity");
        assertEquals("sensor/hmsmoke2", activity.getIntent().getStringExtra("add_device_scheme"));
        assertShows(activity, R.drawable.bg_smokedetector, R.string.device_add_sos_sensor_text);
    }

    @Test
    public void homentoBuildHidesTheTabsAndKeepsTheScheme() {
        // Under this OEM type, the tabs are hidden and the second model scheme sensor/hmburn2 is
        // kept as given.
        AppConfig.OEM_TYPE = "OEM_HOMENTO";
        ZigBeeSensorDeviceAddActivity activity = start("sensor/hmburn2", null);
        assertEquals(View.GONE, activity.findViewById(R.id.remote_select).getVisibility());
        assertShows(activity, R.drawable.bg_combustiblegassensor_1, R.string.gas_sensor_power_tip);
        assertEquals("Combustible gas sensor SG30", productName(activity));
    }

    @Test
    public void nextGoesOnWithTheChosenModel() {
        ZigBeeSensorDeviceAddActivity activity = start("sensor/hmwater", null);
        ((LinearLayout) activity.findViewById(R.id.remote_select)).getChildAt(1).performClick();
        // Tab 1 turns sensor/hmwater into sensor/hmwater2 before Next is pressed.
        activity.findViewById(R.id.nextButton).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZigBeeDeviceAddActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sensor/hmwater2", next.getStringExtra("add_device_scheme"));
        assertEquals("Water leak sensor SW30", ((AppProductType) next.getSerializableExtra("productType")).getName());
        // The screen registers itself with the tracker under its tag when moving on.
        assertSame(activity, ActivityTracker.getInstance().getActivity(ZigBeeSensorDeviceAddActivity.ADD_SENSOR_DEVICE_TAG));
        // The shared scheme stays at the launch value, even though the next screen received the
        // chosen model's scheme.
        assertEquals("sensor/hmwater", AddDeviceUtil.getScheme());
    }
}
