/*
 * Runs ZigBeeDeviceAddActivity and ZigBeeHubPicker under Robolectric against a hub-status server.
 * The server is a python3 script started once per class on a free port, and HUB_STATUS_URL is
 * pointed at it. Before each test, four hubs are written to the device table: three in
 * family-home, the Wi-Fi one among them, and an unnamed one in family-flat. Network results arrive
 * on the paused main looper, so the tests idle that looper while polling for the text or toast a
 * picker callback produces.
 */
package com.zenlavex.homemate.device.manage.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlavex.aoke.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.HomeMateApplication;
import com.zenlavex.homemate.core.hub.HubTypeUtil;
import com.zenlavex.homemate.dao.DBHelper;
import com.zenlavex.homemate.data.AppConfig;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs the hub picker against the hub-status stand-in of stubs/, started on a free port. */
@RunWith(RobolectricTestRunner.class)
public class ZigBeeHubPickerTest {
    /**
     * Kept so stopStub can end the script after the last test.
     */
    private static Process stub;
    private static String stubUrl;
    private ZigBeeDeviceAddActivity activity;
    /**
     * Filled by the pickers from recordingPicker, in the order onHubsSelected is called.
     */
    private final List<Device> selected = new ArrayList<>();

    /**
     * Binding port 0 lets the system pick an unused port, which is closed again so the script or a
     * failing test can use the number.
     */
    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @BeforeClass
    public static void startStub() throws Exception {
        int port = freePort();
        stub = new ProcessBuilder("python3", "stubs/hub_status_server.py", String.valueOf(port)).inheritIO().start();
        stubUrl = "http://localhost:" + port + "/hubOnlineStatus";
        // Polls for up to about 10 seconds (100 tries, 100 ms apart) until the script accepts a
        // connection. The first success returns.
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket("localhost", port)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopStub() {
        stub.destroy();
    }

    @Before
    public void insertHubs() {
        // Reset before each test, since failedRequestGivesTheErrorToast points it at a dead port.
        AppConfig.HUB_STATUS_URL = stubUrl;
        SQLiteDatabase db = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        String[][] hubs = {{"hub-living", "Living room hub", "family-home"}, {"hub-garage", "Garage hub", "family-home"},
                {"hub-wifi", "Wi-Fi hub", "family-home"}, {"hub-flat", "", "family-flat"}};
        for (String[] hub : hubs) {
            ContentValues values = new ContentValues();
            values.put("uid", hub[0]);
            values.put("deviceName", hub[1]);
            values.put("familyId", hub[2]);
            values.put("deviceType", hub[0].equals("hub-wifi") ? HubTypeUtil.WIFI_HUB : HubTypeUtil.ZIGBEE_HUB);
            // Replace, so running the insert again before another test does not fail on the uid
            // primary key.
            db.insertWithOnConflict("device", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    private ZigBeeDeviceAddActivity start(String familyId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZigBeeDeviceAddActivity.class).putExtra("familyId", familyId);
        activity = Robolectric.buildActivity(ZigBeeDeviceAddActivity.class, intent).setup().get();
        // Runs the work the activity posted to the main looper while starting, so the popup or
        // text is ready when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private String hubsText() {
        return ((TextView) activity.findViewById(R.id.hubsTextView)).getText().toString();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Picks row position of the popup, then presses Confirm. */
    private static void confirm(int position) {
        ListView list = popup().getContentView().findViewById(R.id.popupListView);
        // Passing a null view is enough here, because ListPopup's click listener reads only the
        // list's checked state.
        list.performItemClick(null, position, position);
        popup().getContentView().findViewById(R.id.popupRightButton).performClick();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Waits up to about 5 seconds (100 tries, 50 ms apart). It idles the main looper each
        // time, because BaseRequest posts results there. It returns quietly on timeout, leaving
        // the failure to the assertion that follows.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String waitForToast() throws InterruptedException {
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        // Reset, so the next wait sees only a newly shown toast.
        ShadowToast.reset();
        return text;
    }

    private static Device hub(String uid) {
        Device hub = new Device();
        hub.setUid(uid);
        return hub;
    }

    private ZigBeeHubPicker recordingPicker(boolean zigbeeOnly) {
        // Starts the screen for family-flat only to get a BaseActivity; just onHubsSelected is
        // overridden, to record the hubs.
        ZigBeeHubPicker picker = new ZigBeeHubPicker(start("family-flat")) {
            @Override
            public void onHubsSelected(List<Device> hubs) {
                selected.addAll(hubs);
            }
        };
        picker.setZigbeeOnly(zigbeeOnly);
        return picker;
    }

    @Test
    public void confirmingAnOnlineHubReportsItAndCloses() throws Exception {
        start("family-home");
        ListView list = popup().getContentView().findViewById(R.id.popupListView);
        // The test expects four rows, with the automatic choice first and checked.
        assertEquals(4, list.getCount());
        assertEquals("Choose a hub automatically", list.getItemAtPosition(0));
        assertTrue(list.isItemChecked(0));
        // Picks row 2 and confirms. The test expects the hub text to read "Living room hub" and
        // the popup to close.
        confirm(2);
        waitUntil(() -> !hubsText().isEmpty());
        assertEquals("Living room hub", hubsText());
        assertFalse(popup().isShowing());
    }

    @Test
    public void offlineOrNonZigBeeHubGivesTheOfflineToast() throws Exception {
        start("family-home");
        // Rows 1 and 3 are each expected to give the gateway-offline toast while the popup stays
        // open.
        confirm(1);
        assertEquals(activity.getString(R.string.gateway_offline), waitForToast());
        confirm(3);
        assertEquals(activity.getString(R.string.gateway_offline), waitForToast());
        assertTrue(popup().isShowing());
    }

    @Test
    public void failedRequestGivesTheErrorToast() throws Exception {
        // Nothing listens on a port just freed by freePort, so the connection fails and
        // QueryHubOnlineStatus reports RESULT_REQUEST_FAILED, shown as error 1.
        AppConfig.HUB_STATUS_URL = "http://localhost:" + freePort() + "/hubOnlineStatus";
        start("family-home");
        confirm(2);
        assertEquals("Request failed (error 1). Please try again.", waitForToast());
    }

    @Test
    public void oneHubIsAutoSelectedAndNoHubIsNotFound() {
        // family-flat has a single hub, and the test expects the automatic-choice text without any
        // pick. family-none has no rows and should give the no-hub text.
        start("family-flat");
        assertEquals("Choose a hub automatically", hubsText());
        start("family-none");
        assertEquals(activity.getString(R.string.add_zigbee_device_no_hub), hubsText());
    }

    @Test
    public void cancelAndBackFinishTheScreen() {
        start("family-home");
        // The left button is expected to finish the screen and close the popup.
        popup().getContentView().findViewById(R.id.popupLeftButton).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(popup().isShowing());
        // Back goes through BaseActivity.onBackPressed, which dismisses the popup and calls
        // onPopupBackPressed; the screen is expected to finish again.
        start("family-home").onBackPressed();
        assertTrue(activity.isFinishing());
        assertFalse(popup().isShowing());
    }

    @Test
    public void resultAfterThePopupClosedIsDropped() throws Exception {
        start("family-home");
        confirm(2);
        // The popup is dismissed right after the query starts. After a second for the request to
        // finish, neither a hub text nor a toast may appear.
        popup().dismiss();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", hubsText());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmWorksWithoutAFontColour() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        Field context = HomeMateApplication.class.getDeclaredField("context");
        context.setAccessible(true);
        // Swaps the static context in HomeMateApplication for a wrapper whose font_color string is
        // empty, so AppSettingUtil.getFontColor returns "". The first test then has to pass
        // unchanged.
        context.set(null, new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Resources getResources() {
                return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.font_color ? "" : super.getString(id);
                    }
                };
            }
        });
        confirmingAnOnlineHubReportsItAndCloses();
    }

    @Test
    public void enableZigbeeNetworkChecksTheDevicesHub() throws Exception {
        ZigBeeHubPicker picker = recordingPicker(false);
        // Without the ZigBee-only flag, both the Wi-Fi hub and the family-flat hub are expected to
        // be reported, in call order.
        picker.enableZigbeeNetwork("family-home", hub("hub-wifi"));
        waitUntil(() -> selected.size() == 1);
        picker.enableZigbeeNetwork("family-flat", hub("hub-flat"));
        waitUntil(() -> selected.size() == 2);
        assertEquals("hub-wifi", selected.get(0).getUid());
        assertEquals("hub-flat", selected.get(1).getUid());
        // With the ZigBee-only flag, the Wi-Fi hub is expected to give the offline toast instead.
        recordingPicker(true).enableZigbeeNetwork("family-home", hub("hub-wifi"));
        assertEquals(activity.getString(R.string.gateway_offline), waitForToast());
    }

    @Test
    public void showHubsByDeviceListsTheFamilyHubs() throws Exception {
        ZigBeeHubPicker picker = recordingPicker(true);
        picker.enableZigbeeNetwork("family-flat", hub("hub-flat"));
        waitUntil(() -> !selected.isEmpty());
        selected.clear();
        picker.showHubsByDevice("family-home");
        shadowOf(Looper.getMainLooper()).idle();
        // After the earlier call, listing family-home is expected to show four rows. Confirming
        // row 0, the automatic choice, should report a hub whose uid is "-1".
        assertEquals(4, ((ListView) popup().getContentView().findViewById(R.id.popupListView)).getCount());
        confirm(0);
        waitUntil(() -> !selected.isEmpty());
        assertEquals("-1", selected.get(0).getUid());
    }
}
