/*
 * Shows a text line and lets the user choose hubs of the family named by the "familyId" extra. A
 * ZigBeeHubPicker is created with this screen and limited to ZigBee hubs. The callbacks it calls
 * write the chosen hub names, or a no-hub message, into the text view, and a cancel closes the
 * screen.
 */
package com.zenlavex.homemate.device.manage.add;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenlavex.aoke.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.util.DeviceNameUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The step after ZigBeeSensorDeviceAddActivity: the user picks the hub of the family
 * ("familyId" extra) that the device is added to.
 */
public class ZigBeeDeviceAddActivity extends BaseActivity {
    /**
     * The only view this class touches; the tests read it to see what the picker reported.
     */
    private TextView hubsTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zigbee_device_add);
        hubsTextView = findViewById(R.id.hubsTextView);
        ZigBeeHubPicker hubPicker = new ZigBeeHubPicker(this) {
            @Override
            public void onHubsSelected(List<Device> hubs) {
                // Each name comes from DeviceNameUtil, which falls back to the uid when the name
                // is empty. For example, "Living room hub" and an unnamed "hub-flat" join to
                // "Living room hub, hub-flat".
                List<String> names = new ArrayList<>();
                for (Device hub : hubs) {
                    names.add(DeviceNameUtil.getDeviceName(hub));
                }
                hubsTextView.setText(String.join(", ", names));
            }

            @Override
            public void onHubsNotFound(String familyId) {
                // Called with the family that had no hub; the screen stays open and only the text
                // changes.
                hubsTextView.setText(R.string.add_zigbee_device_no_hub);
            }

            @Override
            public void onHubSelectCancelled() {
                // Cancelling the choice leaves nothing to do on this step, so the screen ends.
                finish();
            }
        };
        // Set before showHubsByFamily so that the first listing already follows it.
        hubPicker.setZigbeeOnly(true);
        hubPicker.showHubsByFamily(getIntent().getStringExtra("familyId"));
    }

    /**
     * Required by BaseActivity, which makes every activity its own click listener.
     */
    @Override
    public void onClick(View v) {
        // No view of this screen is clickable.
    }
}
