/*
 * Lets a user pick the hubs to use when adding a ZigBee device, and checks that a matching hub is
 * online before reporting the choice. A show method turns a hub list into HMItem rows. With more
 * than one hub, a popup opens with an "auto select" placeholder (uid "-1") pre-selected at the
 * top; with one hub the placeholder is reported at once; with none, onHubsNotFound fires.
 * Confirming queries hub online status for the stored familyId and calls onHubsSelected only if
 * hasOnlineHub accepts the result; Cancel, back press or a dismissal while still selecting leads
 * to onHubSelectCancelled. enableZigbeeNetwork runs the same online check for one given device
 * without the popup, and the three callbacks are empty hooks for a subclass.
 */
package com.zenlavex.homemate.device.manage.add;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.zenlavex.aoke.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.item.HMItem;
import com.zenlavex.homemate.common.logging.core.Logger;
import com.zenlavex.homemate.core.hub.HubTypeUtil;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.model.gateway.QueryHubOnlineStatus;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.CollectionUtil;
import com.zenlavex.homemate.util.DeviceNameUtil;
import com.zenlavex.homemate.util.HubUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.dialog.DialogConfig;
import com.zenlavex.homemate.view.popup.ListPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择网关.
 */

public class ZigBeeHubPicker{

    /**
     * 显示网关列表的Popup.
     */
    private ListPopup listPopup;

    /**
     * 查询网关在线状态.
     */
    private QueryHubOnlineStatus hubStatusQuery;

    /**
     * 设备所在的家庭ID.
     */
    private String familyId;

    /**
     * 仅zigbee网络.
     */
    private boolean zigbeeOnly = false;

    /**
     * True from the moment the popup opens until Cancel or Confirm is pressed; the dismiss
     * listener reports a cancellation only while it is still true, so closing the popup after
     * Cancel or after a successful confirm is not reported twice.
     */
    private boolean hubSelecting = false;

    /**
     * Application context, used for strings and HubUtil lookups; the activity is kept separately
     * for constructing the ListPopup.
     */
    private Context context;
    private BaseActivity activity;

    /**
     * Needs a live BaseActivity, because the popup is created from it and its application context
     * serves everything else.
     */
    public ZigBeeHubPicker(BaseActivity activity){
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }

    /**
     * When set, hasOnlineHub only counts online hubs that HubTypeUtil.isZigBeeHub accepts, so it
     * must be set before a status result arrives.
     */
    public void setZigbeeOnly(final boolean zigbeeOnly) {
        this.zigbeeOnly = zigbeeOnly;
    }

    /**
     * Does nothing when the popup was never created or is already hidden; any exception thrown by
     * dismiss is swallowed.
     */
    private void dismissPopup() {
        if (listPopup != null && listPopup.isShowing()) {
            try {
                listPopup.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Despite the name, rows come from HubUtil.getUserHubs(context, familyId), not from
     * getFamilyHubs; any open popup is closed first.
     */
    public void showHubsByFamily(String familyId){
        dismissPopup();
        showHubPopup(familyId, getHubItemsOfUser(familyId));
    }

    /**
     * The hub list comes from HubUtil.getFamilyHubs for this family id.
     */
    public void showHubsByDevice(String familyId){
        dismissPopup();
        showHubPopup(familyId, getHubItemsOfFamily(familyId));
    }

    /**
     * Three cases by row count: 3 hubs gives 4 rows in the popup, with the placeholder inserted at
     * index 0 and pre-selected; 1 hub skips the popup and onHubsSelected receives only the
     * placeholder device, not that hub; 0 hubs calls onHubsNotFound(familyId).
     */
    private void showHubPopup(String familyId, final List<HMItem> hmItems) {
        Logger.getDefault().debug("Hub list.familyId:"+familyId+",hmItems:"+hmItems);
        this.familyId = familyId;
        if (CollectionUtil.isNotEmpty(hmItems)) {
            if (hmItems.size() > 1) {
                hubSelecting = true;
                initPopup();
                HMItem autoSelectItem = createAutoSelectItem();
                autoSelectItem.setSelected(true);
                // Inserting changes the list passed in; both callers hand over a fresh list built
                // by toHubItems.
                hmItems.add(0, autoSelectItem);
                listPopup.showListPopup(hmItems);
                // The listener is replaced on every show; stopping hubStatusQuery keeps an
                // in-flight status query from acting after the popup closes.
                listPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        BaseRequest.stopRequests(hubStatusQuery);
                        if (hubSelecting) {
                            onHubSelectCancelled();
                        }
                    }
                });
            } else {
                List<Device> hubs = new ArrayList<>();
                // With a single hub, the placeholder (uid "-1") is reported rather than the hub
                // itself, and no online check is made.
                hubs.add(createAutoSelectDevice());
                onHubsSelected(hubs);
            }
        } else {
            onHubsNotFound(familyId);
        }
    }

    private List<HMItem> getHubItemsOfFamily(String familyId) {
        return toHubItems(HubUtil.getFamilyHubs(familyId, false));
    }

    private List<HMItem> getHubItemsOfUser(String familyId) {
        return toHubItems(HubUtil.getUserHubs(context, familyId));
    }

    /**
     * Builds one unselected row per hub, in input order; hubs must not be null.
     */
    private List<HMItem> toHubItems(List<Device> hubs) {
        List<HMItem> hmItems = new ArrayList<>();
        final int size = hubs.size();
        for (int i = 0; i < size; i++) {
            hmItems.add(toHubItem(hubs.get(i)));
        }
        return hmItems;
    }

    /**
     * The row id is the hub uid and the title is its display name; the Device rides along as the
     * row object so toDevices can recover it after selection.
     */
    private HMItem toHubItem(Device hub) {
        HMItem hmItem = new HMItem();
        hmItem.setId(hub.getUid());
        hmItem.setTitle(DeviceNameUtil.getDeviceName(hub));
        hmItem.setDescribe(null);
        hmItem.setObject(hub);
        hmItem.setSelected(false);
        return hmItem;
    }

    /**
     * Built once and reused across shows, so the title, buttons and button listeners are set only
     * on the first call; later shows only replace the rows and the dismiss listener.
     */
    private void initPopup() {
        if (listPopup == null) {
            listPopup = new ListPopup(activity) {
                @Override
                public void onPopupBackPressed() {
                    onHubSelectCancelled();
                }
            };
            listPopup.setTitle(context.getString(R.string.add_zigbee_device_hub_list_popup_title));
            listPopup.setSingleSelect(true);
            listPopup.setDialogConfig(new DialogConfig().setButtonNumber(2).setCancelable(false).setDismissAfterSelect(false).setMultiSelection(true)).setMaxItemCount(5);
            listPopup.setLeftButtonText(context.getString(R.string.cancel)).setLeftButtonTextColor(context.getResources().getColor(R.color.font_common_black_4a4a4a)).setLeftButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.getDefault().debug("Cancel select hub");
                    // Cleared before dismissing so the dismiss listener does not also report the
                    // cancellation; this handler reports it once itself. Clearing the selected
                    // rows keeps them from carrying into the next show.
                    hubSelecting = false;
                    listPopup.clearSelectedItems();
                    listPopup.dismiss();
                    onHubSelectCancelled();
                }
            });
            final String colorPrimary = AppSettingUtil.getFontColor();
            // The confirm button always gets its text and listener; its colour only when a font
            // colour is configured.
            if(!TextUtils.isEmpty(colorPrimary)){
                listPopup.setRightButtonTextColor(Color.parseColor(colorPrimary));
            }
            listPopup.setRightButtonText(context.getString(R.string.confirm)).setRightButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cleared before querying so that the dismissPopup after a successful check is
                    // not reported as a cancellation; the popup stays open while the query runs,
                    // and an offline or error result leaves it open.
                    hubSelecting = false;
                    final List<HMItem> selectedItems = listPopup.getSelectedItems();
                    Logger.getDefault().debug("Start to enable zigbee network.selectedItems:" + selectedItems);
                    queryHubOnline();
                }
            });

        }
    }

    /**
     * Maps the popup's current selection back to Device objects; the placeholder comes through as
     * a Device with uid "-1".
     */
    private List<Device> getSelectedDevices() {
        return toDevices(listPopup.getSelectedItems());
    }

    private void queryHubOnline() {
        // hubStatusQuery is created once and serves only the popup; enableZigbeeNetwork makes its own.
        if (hubStatusQuery == null) {
            hubStatusQuery = new QueryHubOnlineStatus() {
                @Override
                protected void onQueryResult(final int result, final
                Map<String, Integer> hubStatusMap) {
                    if (isPopupShowing()) {
                        // Result 0 means the query succeeded; any other code is passed to
                        // showErrorToast.
                        if (result == 0) {
                            List<Device> devices = getSelectedDevices();
                            // The placeholder is dropped, so choosing only "auto select" yields an
                            // empty uid list, which hasOnlineHub treats as "any hub".
                            List<String> uids = getUidsExcludingHub(devices);
                            if(hasOnlineHub(hubStatusMap, uids)){
                                onHubsSelected(devices);
                                dismissPopup();
                            } else {
                                ToastUtil.showToast(R.string.gateway_offline);
                            }
                        } else {
                            ToastUtil.showErrorToast(result);
                        }
                    } else {
                        Logger.getDefault().warn("Popup is dismiss,don't handle query hub online status result.");
                    }
                }
            };
        }
        // Each confirm reuses the same query object for the current familyId.
        hubStatusQuery.query(familyId);
    }

    /**
     * 开启Zigbee网络.
     */
    public void enableZigbeeNetwork(String familyId, final Device selectedDevice) {
        this.familyId = familyId;
        // A new query each time, so the result is checked against this call's device.
        final QueryHubOnlineStatus networkQuery = new QueryHubOnlineStatus() {
            @Override
            protected void onQueryResult(final int result, final Map<String, Integer> hubStatusMap) {
                // Same check as the popup path, but for selectedDevice alone: if its uid is "-1",
                // any online hub passes; otherwise that uid itself must be reported online. On
                // success it also closes any open popup.
                if (result == 0) {
                    List<Device> devices = new ArrayList<>();
                    devices.add(selectedDevice);
                    List<String> uids = getUidsExcludingHub(devices);
                    if(hasOnlineHub(hubStatusMap, uids)){
                        onHubsSelected(devices);
                        dismissPopup();
                    } else {
                        ToastUtil.showToast(R.string.gateway_offline);
                    }
                } else {
                    ToastUtil.showErrorToast(result);
                }
            }
        };
        networkQuery.query(this.familyId);
    }

    /**
     * Returns true at the first entry whose status is 1 and that passes both filters: its uid is
     * in uids, or uids is empty; and, when zigbeeOnly is set, HubTypeUtil.isZigBeeHub accepts it.
     * Example: uids ["A"] with map {A:0, B:1} gives false, because B is online but was not chosen;
     * uids [] with the same map gives true via B. A null or empty map gives false.
     */
    private boolean hasOnlineHub(Map<String, Integer> hubStatusMap, List<String> uids){
        if(CollectionUtil.isNotEmptyMap(hubStatusMap)){
            for(Map.Entry<String, Integer> entry: hubStatusMap.entrySet()){
                final String hubUid = entry.getKey();
                final Integer status = entry.getValue();
                if(status == 1){
                    if(CollectionUtil.isEmpty(uids) || uids.contains(hubUid)){
                        if(zigbeeOnly){
                            if(HubTypeUtil.isZigBeeHub(hubUid)){
                                return true;
                            }
                        }else{
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }


    private boolean isPopupShowing(){
        return listPopup != null && listPopup.isShowing();
    }

    /**
     * Rows with no attached object are skipped; null or empty input gives an empty list.
     */
    private List<Device> toDevices(List<HMItem> hmItems){
        List<Device> hubs = new ArrayList<>();
        if(CollectionUtil.isNotEmpty(hmItems)){
            for(HMItem hmItem: hmItems){
                if(hmItem.getObject() != null){
                    hubs.add((Device) hmItem.getObject());
                }
            }
        }
        return hubs;
    }

    /**
     * True when any device is the auto-select placeholder; null or empty input gives false.
     */
    protected boolean containsHub(List<Device> devices) {
        if(CollectionUtil.isNotEmpty(devices)){
            for(Device device: devices){
                if(isHub(device)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Drops the placeholder and keeps the rest in order. Neither the list nor its elements may be
     * null, because getUid is called on every non-placeholder device.
     */
    protected List<String> getUidsExcludingHub(List<Device> devices){
        List<String> uids = new ArrayList<>(devices.size());
        for(Device device: devices){
            if(!isHub(device)){
                uids.add(device.getUid());
            }
        }
        return uids;
    }

    /**
     * Despite the name, true only for the auto-select placeholder, whose uid
     * createAutoSelectDevice sets to "-1"; real hubs give false.
     */
    public boolean isHub(Device device) {
        return device != null && StringUtil.isEqual("-1", device.getUid());
    }

    private HMItem createAutoSelectItem(){
        return toHubItem(createAutoSelectDevice());
    }

    /**
     * The placeholder carries only a uid and a display name; toHubItem turns it into the top row
     * of the popup.
     */
    private Device createAutoSelectDevice(){
        Device device = new Device();
        device.setUid("-1");
        device.setDeviceName(context.getString(R.string.add_zigbee_device_auto_select_hub));
        return device;
    }

    /**
     * Does nothing here. It receives the popup's selected Devices or enableZigbeeNetwork's single
     * device once an online hub is confirmed; in showHubPopup's single-hub case it receives the
     * placeholder with no check.
     */
    public void onHubsSelected (List <Device> hubs){

    }

    /**
     * Does nothing here; called when the chosen hub source returns no hubs for the family.
     */
    public void onHubsNotFound(String familyId){

    }

    /**
     * Does nothing here; called from Cancel, from back press, and from a dismissal while a choice
     * is still pending.
     */
    public void onHubSelectCancelled(){

    }


}
