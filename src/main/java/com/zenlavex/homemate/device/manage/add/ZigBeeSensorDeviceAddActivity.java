/*
 * Shows the power-on step of adding a ZigBee sensor: an image and tip chosen from the
 * add_device_scheme extra, a title built from deviceTypeName, and a Next button. Outside the
 * Homento OEM build, schemes that come in a pair (a base model and its "2" variant) get a two-tab
 * switcher labelled with model names. Choosing a tab rewrites the image, the tip, and the
 * productType and add_device_scheme extras on the launching intent. Next forwards that intent to
 * ZigBeeDeviceAddActivity, so the tab chosen last decides which product type and scheme the
 * following step receives.
 */
package com.zenlavex.homemate.device.manage.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.aoke.R;
import com.zenlavex.homemate.bo.AppProductType;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.AppProductTypeDao;
import com.zenlavex.homemate.dao.DBHelper;
import com.zenlavex.homemate.data.AppConfig;
import com.zenlavex.homemate.util.ActivityTracker;
import com.zenlavex.homemate.util.AddDeviceUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.TimingCountdownTabView;

public class ZigBeeSensorDeviceAddActivity extends BaseActivity {
    /**
     * Public key under which onClick registers this activity with ActivityTracker.
     */
    public static final String ADD_SENSOR_DEVICE_TAG = "add_sensor_device";
    private NavigationBar navigationBar;

    /**
     * Never null after onCreate; a missing extra becomes "", which matches none of the scheme
     * tables.
     */
    private String addDeviceScheme;
    private ImageView sensorImageView;
    private TextView tipTextView;
    private Button nextButton;
    private String deviceTypeName;

    private AppProductTypeDao productTypeDao;
    /**
     * The same object that getIntent() returns, so the extras written by showScheme and the tab
     * listener are what onClick forwards.
     */
    private Intent intent;
    private String pendingScheme;
    private TimingCountdownTabView tabView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_zigbee_step);
        productTypeDao = new AppProductTypeDao();

        intent = getIntent();
        AppProductType productType = (AppProductType) intent.getSerializableExtra("productType");
        addDeviceScheme = intent.getStringExtra("add_device_scheme");
        // The "" defaults matter: getSensorImageRes and getSensorTipRes call equals on the scheme
        // and setupTabs switches on it, so a null scheme would throw.
        if (addDeviceScheme == null) {
            addDeviceScheme = "";
        }
        deviceTypeName = intent.getStringExtra("deviceTypeName");
        if (deviceTypeName == null) {
            deviceTypeName = "";
        }

        initViews();
        // Receives the productType read at launch; later tab switches or showScheme change only
        // the intent extra, not what was passed here.
        AddDeviceUtil.init(this, productType, addDeviceScheme);
    }

    private void initViews() {
        /**设备类型图标*/
        sensorImageView = findViewById(R.id.blueGrayImageView);
        // The launch scheme sets image and tip first; on the Homento path showScheme sets them
        // again from the same scheme.
        sensorImageView.setImageResource(getSensorImageRes(addDeviceScheme));

        tipTextView = findViewById(R.id.tipTextView1);
        tipTextView.setText(getString(getSensorTipRes(addDeviceScheme)));


        navigationBar = findViewById(R.id.navigationBar);
        String namePrefix = getString(R.string.add); // 文字“添加”
        // The localized "add" word is joined directly to deviceTypeName with no separator; an
        // empty name leaves only the prefix.
        navigationBar.setCenterTitleText(namePrefix + deviceTypeName);
        nextButton = findViewById(R.id.nextButton);
        nextButton.setText(R.string.next);
        nextButton.setOnClickListener(this);

        tabView = findViewById(R.id.remote_select);

        // Homento builds hide the tabs and instead write the launch scheme's product type, read
        // from the local product table, into the intent in place of the one it was launched with.
        if (isNotHomento()) {
            setupTabs(addDeviceScheme);
        } else {// 如果是Homento品牌
            tabView.setVisibility(View.GONE);
            showScheme(addDeviceScheme);
        }
    }

    /**
     * 是不是Homento品牌
     *
     * @return true，不是Homento;false，是Homento
     */
    private boolean isNotHomento() {
        return !AppConfig.OEM_TYPE.equals("OEM_HOMENTO");
    }

    /**
     * Used only on the Homento path; the tab listener repeats the same four steps inline for
     * whichever side of the pair is chosen.
     */
    private void showScheme(String scheme) {
        sensorImageView.setImageResource(getSensorImageRes(scheme));
        tipTextView.setText(getString(getSensorTipRes(scheme)));

        AppProductType sensorType = productTypeDao.getProductType(getApplicationContext(), scheme, DBHelper.LEVEL_PRODUCT);
        intent.putExtra("productType", sensorType);
        intent.putExtra("add_device_scheme", scheme);
    }

    /**
     * 获取scheme对应的两个型号名称
     *
     * @param updateScheme schemeName
     * @return 型号名称，不支持的scheme返回null
     */
    private String[] getSchemePair(String updateScheme) {
        // Works in two steps: the scheme string picks a type from 0 to 9, then each base and "2"
        // pair of types shares one pair of model labels. Example: "sensor/hmwater2" gives type 3
        // and then {"SW21", "SW30"}; "sensor/hmco" or "" stays at -1 and gives null.
        String[] schemeArr = new String[2];
        int schemeType = -1;
        switch (updateScheme) {
            case "sensor/hmburn":
                schemeType = 0;
                break;
            case "sensor/hmburn2":
                schemeType = 1;
                break;
            case "sensor/hmwater":
                schemeType = 2;
                break;
            case "sensor/hmwater2":
                schemeType = 3;
                break;
            case "sensor/hmbutton":
                schemeType = 4;
                break;
            case "sensor/hmbutton2":
                schemeType = 5;
                break;
            case "sensor/hmtemp":
                schemeType = 6;
                break;
            case "sensor/hmtemp2":
                schemeType = 7;
                break;
            case "sensor/hmsmoke":
                schemeType = 8;
                break;
                case "sensor/hmsmoke2":
                schemeType = 9;
                break;
        }

        // Both schemes of a pair fall through to the same labels, so the labels do not reveal
        // which side was launched; setupTabs works that out from schemeArr and position.
        switch (schemeType) {
            case 0:
            case 1:// 可燃气
                schemeArr[0] = "SG21";
                schemeArr[1] = "SG30";
                break;
            case 2:
            case 3:
                schemeArr[0] = "SW21";
                schemeArr[1] = "SW30";
                break;
            case 4:
            case 5:// sos紧急按钮
                schemeArr[0] = "SE21";
                schemeArr[1] = "SE30";
                break;
            case 6:
            case 7:// 温湿度
                schemeArr[0] = "ST21";
                schemeArr[1] = "ST30";
                break;
            case 8:
            case 9:// 烟雾
                schemeArr[0] = "SF21";
                schemeArr[1] = "SF30";
                break;
            default:
                schemeArr = null;
                break;
        }
        return schemeArr;
    }


    /**
     * Builds the two tab schemes and the tab selected at start. A base scheme opens on tab 0 and
     * its "2" variant on tab 1; for example, "sensor/hmburn2" gives {"sensor/hmburn",
     * "sensor/hmburn2"} and position 1.
     */
    private void setupTabs(String updateScheme) {
        String[] schemeArr = new String[2];
        int schemeType = -1;
        switch (updateScheme) {
            case "sensor/hmburn":
                schemeType = 0;
                break;
            case "sensor/hmburn2":
                schemeType = 1;
                break;
            case "sensor/hmwater":
                schemeType = 2;
                break;
            case "sensor/hmwater2":
                schemeType = 3;
                break;
            case "sensor/hmbutton":
                schemeType = 4;
                break;
            case "sensor/hmbutton2":
                schemeType = 5;
                break;
            case "sensor/hmtemp":
                schemeType = 6;
                break;
            case "sensor/hmtemp2":
                schemeType = 7;
                break;
            case "sensor/hmsmoke":
                schemeType = 8;
                break;
            case "sensor/hmsmoke2":
                schemeType = 9;
                break;
        }

        int position = 0;
        switch (schemeType) {
            case 0:
                schemeArr[0] = updateScheme;
                schemeArr[1] = "sensor/hmburn2";
                break;
            case 1:// 可燃气
                schemeArr[0] = "sensor/hmburn";
                schemeArr[1] = updateScheme;
                position = 1;
                break;
            case 2:
                schemeArr[0] = updateScheme;
                schemeArr[1] = "sensor/hmwater2";
                break;
            case 3:
                schemeArr[0] = "sensor/hmwater";
                schemeArr[1] = updateScheme;
                position = 1;
                break;
            case 4:
                schemeArr[0] = updateScheme;
                schemeArr[1] = "sensor/hmbutton2";
                break;
            case 5:// sos紧急按钮
                schemeArr[0] = "sensor/hmbutton";
                schemeArr[1] = updateScheme;
                position = 1;
                break;
            case 6:
                schemeArr[0] = updateScheme;
                schemeArr[1] = "sensor/hmtemp2";
                break;
            case 7:// 温湿度
                schemeArr[0] = "sensor/hmtemp";
                schemeArr[1] = updateScheme;
                position = 1;
                break;
            case 8:
                schemeArr[0] = updateScheme;
                schemeArr[1] = "sensor/hmsmoke2";
                break;
            case 9:// 烟雾
                schemeArr[0] = "sensor/hmsmoke";
                schemeArr[1] = updateScheme;
                position = 1;
        }
        // Arrival from DeviceAddTwoPageActivity forces tab 1 whatever the scheme, so
        // "sensor/hmburn" would also start on the second tab.
        if (intent != null) {
            String activityFrom = intent.getStringExtra("activity_from");
            if (activityFrom != null) {
                if (activityFrom.equals(DeviceAddTwoPageActivity.class.getSimpleName())) {
                    position = 1;
                }
            }
        }
        // Tab labels are model names, not schemes. An unsupported scheme such as "sensor/hmco" or
        // "" returns here with no listener attached and tabView's visibility untouched, so only
        // the launch image and tip show.
        final String[] schemes = getSchemePair(updateScheme);
        if (schemes == null || StringUtil.isEmpty(schemes[0]) || StringUtil.isEmpty(schemes[1])) {
            return;
        }
        // The listener reads the captured schemeArr. Tab 0 or 1 swaps the image, the tip, the
        // productType looked up at LEVEL_PRODUCT and the scheme extra to that side of the pair, so
        // Next carries the tab chosen last.
        tabView.setOnTabSelectedListener(new TimingCountdownTabView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                switch (position){
                    case 0:
                        sensorImageView.setImageResource(getSensorImageRes(schemeArr[0]));
                        tipTextView.setText(getString(getSensorTipRes(schemeArr[0])));

                        AppProductType firstSensorType = productTypeDao.getProductType(getApplicationContext(), schemeArr[0], DBHelper.LEVEL_PRODUCT);
                        intent.putExtra("productType", firstSensorType);
                        intent.putExtra("add_device_scheme", schemeArr[0]);
                        break;
                    case 1:
                        sensorImageView.setImageResource(getSensorImageRes(schemeArr[1]));
                        tipTextView.setText(getString(getSensorTipRes(schemeArr[1])));

                        AppProductType secondSensorType = productTypeDao.getProductType(getApplicationContext(), schemeArr[1], DBHelper.LEVEL_PRODUCT);
                        intent.putExtra("productType", secondSensorType);
                        intent.putExtra("add_device_scheme", schemeArr[1]);
                        break;

                }
            }
        });

        tabView.setRemoteView(true);
        tabView.setSelectedPosition(position);
        tabView.setVisibility(View.VISIBLE);
        tabView.initName(schemes[0],schemes[1] );
    }

    /**
     * 根据scheme获取图片资源
     *
     * @param addDeviceScheme scheme
     * @return 图片
     */
    private int getSensorImageRes(String addDeviceScheme) {
        // Every test is an exact match, so the order of the chain does not matter. "sensor/hmco"
        // has an image but no tab pair, and anything unmatched, including "", falls back to
        // bg_add_switch.
        int resource = 0;
        if (addDeviceScheme.equals("sensor/hmsmoke")) {
            resource = R.drawable.pic_smoke_electrify;
        } else if (addDeviceScheme.equals("sensor/hmco")) {
            resource = R.drawable.pic_co_electrify;
        } else if (addDeviceScheme.equals("sensor/hmwater")) {
            resource = R.drawable.pic_water_electrify;
        } else if (addDeviceScheme.equals("sensor/hmtemp")) {
            resource = R.drawable.pic_temperature_electrify;
        } else if (addDeviceScheme.equals("sensor/hmbutton")) {
            resource = R.drawable.pic_sos_electrify;
        }else if (addDeviceScheme.equals("sensor/hmburn2")) {
            // 可燃气传感器
            resource = R.drawable.bg_combustiblegassensor_1;
        }
        else if (addDeviceScheme.equals("sensor/hmtemp2")) {
            // 湿度传感器
            resource = R.drawable.bg_humiditysensor;
        }else if (addDeviceScheme.equals("sensor/hmwater2")) {
            // 水浸
            resource = R.drawable.bg_waterimmersionsensor;
        }else if (addDeviceScheme.equals("sensor/hmsmoke2")) {
            // 烟雾传感器
            resource = R.drawable.bg_smokedetector;
        }else if (addDeviceScheme.equals("sensor/hmbutton2")) {
            // sos紧急按钮
            resource = R.drawable.bg_emergencybutton_1;
        } else if (addDeviceScheme.equals("sensor/hmburn")) {
            resource = R.drawable.pic_combustible_electrify;
        } else {
            resource = R.drawable.bg_add_switch;
        }
        return resource;
    }

    /**
     * 获取文字，根据scheme
     *
     * @param addDeviceScheme scheme
     * @return res id
     */
    private int getSensorTipRes(String addDeviceScheme) {
        // The water, smoke and button "2" variants share device_add_sos_sensor_text; unmatched
        // schemes, including "", fall back to device_add_switch_text.
        int strId = 0;
        if (addDeviceScheme.equals("sensor/hmsmoke")) {
            strId = R.string.device_add_smoke_sensor_text;
        } else if (addDeviceScheme.equals("sensor/hmco")) {
            strId = R.string.device_add_co_sensor_text;
        } else if (addDeviceScheme.equals("sensor/hmwater")) {
            strId = R.string.device_add_flooding_detector_text;
        } else if (addDeviceScheme.equals("sensor/hmtemp")) {
            strId = R.string.device_add_temperature_and_humidity_probe_text;
        } else if (addDeviceScheme.equals("sensor/hmbutton")) {
            strId = R.string.device_add_sos_sensor_text;
        } else if (addDeviceScheme.equals("sensor/hmtemp2")) {
            // 添加湿度传感器提示
            strId = R.string.humidity_sensor_power_tip;
        }
        else if (addDeviceScheme.equals("sensor/hmwater2") ||
                addDeviceScheme.equals("sensor/hmsmoke2") ||
                addDeviceScheme.equals("sensor/hmbutton2")) {
            strId = R.string.device_add_sos_sensor_text;
        }else if (addDeviceScheme.equals("sensor/hmburn2")) {
            // 添加可燃气传感器提示

            strId = R.string.gas_sensor_power_tip;
        }
        else if (addDeviceScheme.equals("sensor/hmburn")) {
            strId = R.string.device_add_flammable_gas_sensor_text;
        } else {
            strId = R.string.device_add_switch_text;
        }
        return strId;
    }

    /**
     * Reads getIntent() again, the same object held in the intent field, and retargets it with all
     * its extras to ZigBeeDeviceAddActivity, so tab changes carry over to the next step.
     */
    @Override
    public void onClick(View v) {
        Intent intent = getIntent();
        intent.setClass(ZigBeeSensorDeviceAddActivity.this, ZigBeeDeviceAddActivity.class);
        startActivity(intent);
        // Registered after the next screen is started; each tap on Next starts another screen and
        // registers this activity again.
        ActivityTracker.getInstance().addActivity(ADD_SENSOR_DEVICE_TAG, this);
    }
}
