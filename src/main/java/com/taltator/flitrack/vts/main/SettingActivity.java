/*
 * Hosts the settings screen and the full-screen dialogs it opens: port order, alert sounds,
 * startup screen, map type and password change. onCreate copies the ids from getScreenRights into
 * AppConstants.itemList, then builds the port, alert, startup and map dialogs, then hides rows and
 * radios based on those ids, so itemList must be filled before the dialogs are built and shown.
 * Port and startup choices go to the server through updateSetting and are stored locally only
 * after a SUCCESS reply. Alert and map choices are written to preferences straight away. A Room
 * observer on the parking table starts or stops ParkingService, and deactivation clears the
 * session and moves to the activation screen.
 */
package com.taltator.flitrack.vts.main;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltator.flitrack.vts.adapters.PortSettingAdapter;
import com.taltator.flitrack.vts.adapters.MapTypeAdapter;
import com.taltator.flitrack.vts.extra.VTSApplication;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.MapProvider;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.extra.LocaleHelper;
import com.taltator.flitrack.vts.main.parkingmode.ParkingMapActivity;
import com.taltator.flitrack.vts.main.parkingmode.ParkingService;
import com.taltator.flitrack.vts.models.MapTypeBean;
import com.taltator.flitrack.vts.roomdatabase.parking.ParkingObjectDetail;
import com.taltator.flitrack.vts.widgets.MyRadioGroup;
import com.taltator.flitrack.vts.widgets.PasswordEditText;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.flitrack.vts.widgets.touch.DragStartListener;
import com.taltator.flitrack.vts.widgets.touch.ItemMoveCallback;
import com.taltator.trackmyvehicle.vts.R;

import app.network.MyRetrofit;
import app.network.StatusResponse;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the shared listener for the activity's switches and clicks, the startup radio group and
 * the port list's drag handles, so each callback tells its sources apart by view id.
 */
public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, DragStartListener, MyRadioGroup.OnRadioSelectedListener {
    @BindView(R.id.panelPermission)
    RelativeLayout panelPermission;
    @BindView(R.id.panelSupportContact)
    RelativeLayout panelSupportContact;
    @BindView(R.id.lineSupportContact)
    View lineSupportContact;
    @BindView(R.id.view_change_pwd)
    View viewChangePwd;
    @BindView(R.id.line_start_up)
    View lineStartUp;
    @BindView(R.id.panel_parking)
    RelativeLayout panelParking;
    @BindView(R.id.tv_app_version)
    TextView tvAppVersion;
    @BindView(R.id.tvStartUp)
    RelativeLayout tvStartUp;
    /**
     * Belongs to the alert dialog's view and is assigned in setupAlertDialog; it shows the title
     * of the saved notification sound.
     */
    TextView tvRingtone;
    /**
     * The row that opens the ringtone picker; it is visible only while the custom-sound switch is
     * on, and its click listener is attached when the alert dialog is opened.
     */
    ConstraintLayout layChangeNotification;
    /**
     * When checked it opens the deactivation dialog; it is reset to unchecked when deactivation is
     * cancelled or the device is offline.
     */
    private SwitchCompat swDeactivate;
    private PasswordEditText txtOldPass;
    private PasswordEditText txtNewPass;
    private PasswordEditText txtRetypeNewPass;
    /**
     * Shared by the port dialog's list, the ItemMoveCallback and updateSetting, which stores this
     * adapter's getSelectedPorts string after a successful save.
     */
    private PortSettingAdapter portSettingAdapter;
    private SwitchCompat swSound;
    private SwitchCompat swVibrate;
    private SwitchCompat swNotification;
    private SwitchCompat swCustomNotification;
    private Context context;
    /**
     * Rebuilt each time the deactivation switch is checked; deactivateAccount dismisses it if it
     * is still showing.
     */
    private AppCompatDialog deactivateDialog;
    private AppCompatRadioButton rbDashboard;
    private AppCompatRadioButton rbLiveTracking;
    private AppCompatRadioButton rbStatus;
    /**
     * The map-settings row; updateStartupOptions hides it when "1475" is not in itemList.
     */
    private ViewGroup vgMapSetting;
    /**
     * Recreated on every open by showChangePasswordDialog, so it is null until the first open;
     * onBackPressed and changePassword check for that.
     */
    private AppCompatDialog changePasswordDialog;
    /**
     * The port, alert, startup and map dialogs are built once in onCreate and reused, so their
     * views keep their state between openings.
     */
    private AppCompatDialog portDialog;
    private AppCompatDialog alertSettingsDialog;
    private AppCompatDialog startupDialog;
    private AppCompatDialog mapSettingsDialog;
    /**
     * Created in showPortDialog and used by onStartDrag; it stays null if building the port dialog
     * failed.
     */
    private ItemTouchHelper itemTouchHelper;
    private MapTypeAdapter<MapTypeBean> mapTypeAdapter;
    /**
     * Its listener is this activity, so each selection arrives in onCheckedChanged(int).
     */
    private MyRadioGroup rgStartUp;
    /**
     * Overwritten by the langCode of a change-password reply and used to decide whether that
     * reply's localized message is shown.
     */
    private String languageCode = "en";
    /**
     * Holds the screen id chosen in the startup dialog, as set by onCheckedChanged(int), and is
     * sent as the "startupscreen" value when the startup dialog is saved.
     */
    private String startupScreen = "0";

    /**
     * Binds the views, builds every dialog up front and applies the row visibility rules in order.
     * The whole visibility block sits in one try, so the first exception skips the rest of it
     * while the version label, the parking observer and the screen reset still run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // ButterKnife must bind before the panel fields below are touched, or they are still null.
        ButterKnife.bind(this);
        context = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.settings);
        }

        // The adapter has to exist before showPortDialog attaches it to the list and the
        // ItemMoveCallback.
        portSettingAdapter = new PortSettingAdapter(SettingActivity.this, SettingActivity.this);

        swDeactivate = findViewById(R.id.swDeactivate);
        ViewGroup tvChangePass = findViewById(R.id.tvChangePass);
        swDeactivate.setOnCheckedChangeListener(this);
        tvChangePass.setOnClickListener(this);

        ViewGroup tvStartUp = findViewById(R.id.tvStartUp);
        vgMapSetting = findViewById(R.id.vg_map_Setting);

        tvStartUp.setOnClickListener(this);

        ViewGroup tvPort = findViewById(R.id.tvPort);
        tvPort.setOnClickListener(this);


        ViewGroup tvAlert = findViewById(R.id.tvAlert);
        tvAlert.setOnClickListener(this);

        panelPermission.setOnClickListener(this);
        // Runtime permissions exist only from API 23, so the permission panel is hidden on older
        // devices.
        if (Build.VERSION.SDK_INT < 23) {
            panelPermission.setVisibility(View.GONE);
        } else {
            panelPermission.setVisibility(View.VISIBLE);
        }

        panelSupportContact.setVisibility(View.GONE);
        lineSupportContact.setVisibility(View.GONE);

        getPrefs().initSettings();

        // Chnage Password visiblity off at first
        tvChangePass.setVisibility(View.GONE);
        viewChangePwd.setVisibility(View.GONE);

        panelSupportContact.setOnClickListener(this);
        panelParking.setOnClickListener(this);

        try {

            // Every visibility check below, and the one in showPortDialog, reads this list, so it
            // is filled first.
            AppConstants.itemList = new ArrayList<>(getAppPreferences().getScreenRights());

            findViewById(R.id.vg_map_Setting).setOnClickListener(this);
            showPortDialog();
            setupAlertDialog();
            // setupStartupDialog assigns rbStatus and the other radios. It must run before the
            // rbStatus check just below and before updateStartupOptions, or they throw on a null
            // radio and the rest of the block is skipped.
            setupStartupDialog();
            // For one fixed package name and client id 100, the status option is removed from the
            // startup dialog.
            if (getAppPreferences().getPackageName().equalsIgnoreCase("com.taltator.tracknovate.vts")) {
                if(getPrefs().getClientId() == 100){
                    rbStatus.setVisibility(View.GONE);
                }
            }
            setupMapSettingsDialog();

            if (!AppConstants.itemList.contains("1824"))
                tvChangePass.setVisibility(View.GONE);

            // The startup row is shown when at least one of these six ids is present. For example,
            // an itemList holding only "1475" keeps it visible.
            if (!AppConstants.itemList.contains("1258") &&
                    !AppConstants.itemList.contains("1694") &&
                    !AppConstants.itemList.contains("1697") &&
                    !AppConstants.itemList.contains("1749") &&
                    !AppConstants.itemList.contains("1475") &&
                    !AppConstants.itemList.contains("1243")) {
                tvStartUp.setVisibility(View.GONE);
                lineStartUp.setVisibility(View.GONE);
            } else {
                tvStartUp.setVisibility(View.VISIBLE);
                lineStartUp.setVisibility(View.VISIBLE);
            }

            // May hide more items, such as the port row and the alert separator, even when the
            // startup row above stayed visible.
            updateStartupOptions();

            // These AppUtils checks with a fixed package string can hide the startup and port rows
            // whatever the ids allow.
            if (AppUtils.isPortHidden("com.taltator.trackmyvehicle.vts") || AppUtils.isStartupHidden("com.taltator.trackmyvehicle.vts")) {
                tvStartUp.setVisibility(View.GONE);
                findViewById(R.id.line_start_up).setVisibility(View.GONE);
                findViewById(R.id.view_port).setVisibility(View.GONE);
                findViewById(R.id.tvPort).setVisibility(View.GONE);
            }
            if(AppUtils.isMapSettingHidden("com.taltator.trackmyvehicle.vts")){
                findViewById(R.id.tvPort).setVisibility(View.GONE);
                findViewById(R.id.tvStartUp).setVisibility(View.GONE);
                findViewById(R.id.tvStartUp).setVisibility(View.GONE);
                findViewById(R.id.view_port).setVisibility(View.GONE);
                findViewById(R.id.view_change_pwd).setVisibility(View.GONE);
            }
            // The deactivation row is hidden on every path that reaches this line.
            findViewById(R.id.tvDeactivation).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("rrrrrrrrrrrrrr", e.getMessage());
        }

        showAppVersion();
        Log.e("setting", savedInstanceState +"\nsize=" + AppConstants.itemList.size());

        // The LiveData delivers the current parking rows right away, so parking state is brought
        // in line each time this screen opens.
        observeAlerts();

        // Clears the stored last-opened screen each time settings is created.
        getPrefs().setLastOpenedScreen("");

        Uri ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION);
    }

    /**
     * Builds the port dialog once: a RecyclerView backed by portSettingAdapter, made draggable
     * through an ItemTouchHelper that is kept for onStartDrag. Any exception is only printed,
     * which can leave the dialog half built.
     */
    public void showPortDialog() {
        try {
            portDialog = new AppCompatDialog(SettingActivity.this, R.style.FullScreenDialogSideAnimation);
            this.portDialog.setContentView(LayoutInflater.from(this.context).inflate(R.layout.dialog_setting, null));
            RecyclerView portList = this.portDialog.findViewById(R.id.rv_ports);
            Toolbar toolbar = this.portDialog.findViewById(R.id.toolbar);
            toolbar.setTitle(getString(R.string.port));
            portList.setHasFixedSize(true);
            portList.setAdapter(this.portSettingAdapter);
            portList.setLayoutManager(new LinearLayoutManager(SettingActivity.this));
            ItemMoveCallback callback = new ItemMoveCallback(this.portSettingAdapter);
            this.itemTouchHelper = new ItemTouchHelper(callback);
            this.itemTouchHelper.attachToRecyclerView(portList);
            View view = this.portDialog.findViewById(R.id.tv_port_note);
            // The note under the port list is shown only when "1243" is in itemList.
            if (!AppConstants.itemList.contains("1243")) {
                view.setVisibility(View.GONE);
            }

            // Back only closes the dialog; the list is reloaded from preferences the next time the
            // port row is clicked, so unsaved reordering is dropped.
            toolbar.setNavigationOnClickListener((v) -> onPortBack(v));
            toolbar.inflateMenu(R.menu.menu_apply);
            toolbar.setOnMenuItemClickListener(item -> onPortMenuItem(item));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the map dialog: a traffic switch and a list of map types read from the JSON stored
     * under getMapProviderData.
     */
    public void setupMapSettingsDialog() {
        boolean isTrafficEnabled = getAppPreferences().isTrafficLayer();
        this.mapSettingsDialog = new AppCompatDialog(SettingActivity.this, R.style.FullScreenDialogSideAnimation);
        this.mapSettingsDialog.setContentView(LayoutInflater.from(this.context).inflate(R.layout.lay_map_settings, null));
        SwitchCompat chkTraffic = this.mapSettingsDialog.findViewById(R.id.chk_traffic);
        Toolbar toolbar = this.mapSettingsDialog.findViewById(R.id.toolbar);
        RecyclerView rvMapType = this.mapSettingsDialog.findViewById(R.id.rvMapType);
        rvMapType.setLayoutManager(new LinearLayoutManager(SettingActivity.this));
        mapTypeAdapter = new MapTypeAdapter<>();
        rvMapType.setAdapter(mapTypeAdapter);
        // The switch is set before this activity becomes its listener, so restoring the saved
        // value does not write it back through onCheckedChanged.
        chkTraffic.setChecked(isTrafficEnabled);
        chkTraffic.setOnCheckedChangeListener(this);
        toolbar.setNavigationOnClickListener((v) -> onMapSettingsBack(v));
        // With null or empty stored data, the Gson step is skipped and the map list stays empty.
        if(getAppPreferences().getMapProviderData() != null && !getAppPreferences().getMapProviderData().equalsIgnoreCase("")){
            Type mapTypeList = new TypeToken<ArrayList<MapTypeBean>>() {}.getType();
            ArrayList<MapTypeBean> mapTypeListBeans = new Gson().fromJson(getAppPreferences().getMapProviderData(), mapTypeList);
            mapTypeAdapter.setItems(mapTypeListBeans);
        }
        mapTypeAdapter.setOnItemSelectedListener((pos, model) -> onMapTypeSelected(pos, model));
    }

    /**
     * Closes the map dialog. The selections are already saved by the time it closes.
     */
    private void onMapSettingsBack(View view) {
        mapSettingsDialog.dismiss();
    }

    /**
     * Applies a map type at once. A map id of 1 selects the Google provider and any other id
     * selects OSM. It stores the chosen bean as JSON and marks only the chosen id as default in
     * the adapter's list before saving that list. The Unit return type fits the adapter's
     * listener, and the method returns null.
     */
    private Unit onMapTypeSelected(Integer position, MapTypeBean mapTypeBean) {

        if(mapTypeBean.getMapId() == 1){
            VTSApplication.instance.setMapProvider(MapProvider.MAP_PROVIDER_GOOGLE);
        }else{
            VTSApplication.instance.setMapProvider(MapProvider.MAP_PROVIDER_OSM);
        }
        String mapBeanJson = new Gson().toJson(mapTypeBean);
        getAppPreferences().setMapProvider(mapBeanJson);
        // The saved map type position is always set to 1 here, whichever item was picked.
        getAppPreferences().setMapTypePosition(1);

        // For example, with ids 1 and 2 and a pick of id 2, id 1's defaultMap becomes false and id
        // 2's becomes true, so the stored list has exactly one default per matching id.
        for(MapTypeBean mapTypeBean1 : mapTypeAdapter.getItems()){
            mapTypeBean1.setDefaultMap(mapTypeBean1.getMapId() == mapTypeBean.getMapId() ? true:false);
        }

        String mapTypeListJson = new Gson().toJson(mapTypeAdapter.getItems());
        getAppPreferences().setMapProviderData(mapTypeListJson);
        // RESULT_OK lets the activity that opened settings know the map choice changed.
        setResult(RESULT_OK);
        mapTypeAdapter.notifyDataSetChanged();
        return null;
    }

    /**
     * Only the save item sends the choice. The dialog closes only in updateSetting's success path,
     * so a failed save leaves it open.
     */
    private boolean onStartupMenuItem(MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            updateSetting("startupscreen", startupScreen);
        }
        return false;
    }

    private void onStartupBack(View view) {
        startupDialog.dismiss();
    }

    private void onPortBack(View view) {
        portDialog.dismiss();
    }

    /**
     * Sends the adapter's current port order as "port_info". When offline nothing is sent and no
     * message is shown.
     */
    private boolean onPortMenuItem(MenuItem item) {
        if (item.getItemId() == R.id.menu_apply) {
            Log.e("CHECKDE_ITEM", portSettingAdapter.getSelectedPorts());
            if (isOnline()) {
                updateSetting("port_info", portSettingAdapter.getSelectedPorts());
            }
        }
        return false;
    }

    private void onAlertCancel(View view) {
        alertSettingsDialog.dismiss();
    }

    /**
     * Runs on every change to the parking table. A non-empty list stores the object ids and a JSON
     * copy of each row, turns parking on and starts ParkingService. An empty or null list turns
     * parking off only if it was on.
     */
    private void onAlertsLoaded(List<ParkingObjectDetail> list) {
        if(list != null && list.size() > 0){
            ArrayList<String> parkingObjectIds = new ArrayList<>();

            JSONArray parkingObjectArray = new JSONArray();
            try{

                for(ParkingObjectDetail parkingObjectDetail : list){
                    parkingObjectIds.add(String.valueOf(parkingObjectDetail.getObjectId()));

                    // Every value except imei_no is stored as a string. For example, object 7 at
                    // lat 1.5, lon 2.5 becomes
                    // {"object_id":"7","lat":"1.5","lon":"2.5","imei_no":...}.
                    JSONObject parkingObject = new JSONObject();

                    parkingObject.put("object_id", String.valueOf(parkingObjectDetail.getObjectId()));
                    parkingObject.put("lat", String.valueOf(parkingObjectDetail.getLat()));
                    parkingObject.put("lon", String.valueOf(parkingObjectDetail.getLon()));
                    parkingObject.put("imei_no", parkingObjectDetail.getImeiNo());
                    parkingObjectArray.put(parkingObject);
                }
            }catch(JSONException e){
                e.printStackTrace();
            }

            // This branch saves, enables and starts the service on every non-empty emission, not
            // only on the first.
            getPrefs().saveParkingObjectIds(parkingObjectIds);
            getAppPreferences().setParkingObjectData(parkingObjectArray.toString());
            getPrefs().setParkingEnabled(true);
            startParkingService();
        }else{
            if(getPrefs().isParkingEnabled()){
                // Clears the list returned by getParkingObjectIds and then sets the stored JSON to
                // null before stopping the service.
                getPrefs().getParkingObjectIds().clear();
                getAppPreferences().setParkingObjectData(null);
                stopParkingService();
                getPrefs().setParkingEnabled(false);
            }
        }
    }

    /**
     * Deletes every parking row through the DAO and returns deleteAll's result. deactivateAccount
     * runs it on an io scheduler, because Room rejects queries on the main thread by default.
     */
    private Integer fetchDefaultMapId() {
        return getDatabase().parkingDao().deleteAll();
    }

    /**
     * Opens the system picker for notification sounds, with silent hidden, the default shown and
     * the saved sound preselected. Request code 999 ties the result to onActivityResult.
     */
    private void pickRingtone() {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Ringtone");
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(getAppPreferences().getCustomSound()));
        startActivityForResult(intent, 999);
    }

    /**
     * Handles only the ringtone picker result, code 999 with RESULT_OK. It stores the picked URI
     * as a string and shows that sound's title. A null picked URI leaves the saved sound
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 999 && resultCode == RESULT_OK) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

            if (uri != null) {
                String temp = uri.toString();

                getAppPreferences().setCustomSound(temp);
                Ringtone r = RingtoneManager.getRingtone(this, uri);
                String title = r.getTitle(this);
                tvRingtone.setText(title);
                Log.e("ringtone",temp+"\t"+title);
            }
        }
    }

    /**
     * Hides startup radios and related rows whose ids are missing from itemList. It relies on
     * setupStartupDialog having assigned the radios, and any exception is only printed.
     */
    private void updateStartupOptions() {
        try {
            // The dashboard radio is shown when any of four ids is present, the same set that
            // onCheckedChanged(int) maps it to.
            if (!AppConstants.itemList.contains("1258") &&
                    !AppConstants.itemList.contains("1694") &&
                    !AppConstants.itemList.contains("1697") &&
                    !AppConstants.itemList.contains("1749"))
                rbDashboard.setVisibility(View.GONE);
            else
                rbDashboard.setVisibility(View.VISIBLE);

            // Without both "1243" and "1475", the status radio, the port row and the alert
            // separator are all hidden.
            if (!AppConstants.itemList.contains("1243") &&
                    !AppConstants.itemList.contains("1475")) {
                rbStatus.setVisibility(View.GONE);
                findViewById(R.id.tvPort).setVisibility(View.GONE);
                findViewById(R.id.view_alert).setVisibility(View.GONE);
            }

            if (!AppConstants.itemList.contains("1475")) {
                rbLiveTracking.setVisibility(View.GONE);
                vgMapSetting.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * From Android O on, a background app must start the service as a foreground service, and the
     * service must then call startForeground.
     */
    private void startParkingService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, ParkingService.class));
        } else {
            startService(new Intent(this, ParkingService.class));
        }
    }

    private void stopParkingService() {
        Intent intent = new Intent(this, ParkingService.class);
        stopService(intent);
    }

    /**
     * Switch check change listener
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // One switch handler for the deactivate switch and for the alert and map dialogs'
        // switches, told apart by id. Unchecking the deactivate switch does nothing, which is why
        // cancel paths can reset it safely.
        switch (buttonView.getId()) {
            case R.id.swDeactivate:
                if (isChecked) {
                    showDeactivateDialog();
                }
                break;

            case R.id.swSound:
                getAppPreferences().setSound(isChecked);
                break;

            case R.id.swVibrate:
                getAppPreferences().setVibrate(isChecked);
                break;

            case R.id.swNotification:
                // While these listeners are attached, the setChecked calls below call back into
                // this method and so also save sound, vibrate and custom sound. Turning
                // notifications on sets sound and vibrate on, and either way custom sound is
                // turned off.
                if (isChecked) {
                    swSound.setEnabled(true);
                    swVibrate.setEnabled(true);
                    swCustomNotification.setEnabled(true);
                    swSound.setChecked(true);
                    swVibrate.setChecked(true);
                } else {
                    swSound.setEnabled(false);
                    swVibrate.setEnabled(false);
                    swCustomNotification.setEnabled(false);
                    swSound.setChecked(false);
                    swVibrate.setChecked(false);
                }
                swCustomNotification.setChecked(false);
                getAppPreferences().setSwState(isChecked);
                break;
            case R.id.swCustomNotification:
                getAppPreferences().setCustomSoundEnabled(isChecked);
                // The picker row appears only while custom sound is on.
                layChangeNotification.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            case R.id.chk_traffic:
                getAppPreferences().setTrafficLayer(isChecked);
                break;
        }
    }

    /**
     * All button click Events
     */

    @Override
    public void onClick(View v) {

        // One click handler for the rows and panels, told apart by view id.
        switch (v.getId()) {
            case R.id.tvChangePass:
                showChangePasswordDialog();
                break;
            case R.id.tvPort:
                // Reloads the saved port order into the adapter before showing, so the dialog
                // always opens on the stored state.
                portSettingAdapter.setSelectedPorts(getAppPreferences().getPortInfo());
                portDialog.show();
                break;
            case R.id.tvStartUp:
                selectStartupRadio();
                startupDialog.show();
                break;
            case R.id.panelPermission:
                openScreen(PermissionActivity.class);
                break;
            case R.id.tvAlert:
                // Listeners are detached while updateAlertViews restores the switches from
                // preferences, so the restore neither writes back nor triggers the notification
                // cascade. They are attached again afterwards.
                swSound.setOnCheckedChangeListener(null);
                swVibrate.setOnCheckedChangeListener(null);
                swNotification.setOnCheckedChangeListener(null);
                swCustomNotification.setOnCheckedChangeListener(null);
                alertSettingsDialog.show();
                updateAlertViews();
                swSound.setOnCheckedChangeListener(this);
                swVibrate.setOnCheckedChangeListener(this);
                swNotification.setOnCheckedChangeListener(this);
                swCustomNotification.setOnCheckedChangeListener(this);
                layChangeNotification.setOnClickListener(this);
                break;
            case R.id.lay_change_notification:
                pickRingtone();
                break;
            case R.id.panelSupportContact:
                // Level 2 users get SupportContactActivity with the support flag false. Other
                // users get SupportNormalUserActivity only if isNormalUser; everyone else gets
                // nothing.
                if (isOnline()) {
                    if (getAppPreferences().getUserLevelId() == 2) {
                        Intent intent = new Intent(SettingActivity.this, SupportContactActivity.class);
                        intent.putExtra(AppConstants.isFromSupportKey, false);
                        startActivity(intent);
                    } else {
                        int userRole = getAppPreferences().getUserLevelId();
                        boolean isNormalUser = getPrefs().isNormalUser();
                        if (isNormalUser) {
                            openScreen(SupportNormalUserActivity.class);
                        }
                    }
                } else {
                    showNoInternet();
                }
                break;
            case R.id.panel_parking:
                if (isOnline()) {
                    // isAppReady is set to true before the parking map opens.
                    AppConstants.isAppReady = true;
                    openScreen(ParkingMapActivity.class);
                } else {
                    showNoInternet();
                }
                break;
            case R.id.vg_map_Setting:
                mapSettingsDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the startup dialog once and keeps the three radios and the group in fields. Its save
     * item goes to onStartupMenuItem.
     */
    public void setupStartupDialog() {
        startupDialog = new AppCompatDialog(SettingActivity.this, R.style.FullScreenDialogSideAnimation);
        View view = LayoutInflater.from(this.context).inflate(R.layout.lay_startup_screen, null);
        rgStartUp = view.findViewById(R.id.rgStartUp);
        rgStartUp.setOnCheckedChangeListener(SettingActivity.this);
        rbDashboard = view.findViewById(R.id.rbDashboard);
        rbLiveTracking = view.findViewById(R.id.rbLiveTracking);
        rbStatus = view.findViewById(R.id.rbStatus);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener((v) -> onStartupBack(v));
        toolbar.inflateMenu(R.menu.menu_save);
        toolbar.setOnMenuItemClickListener(item -> onStartupMenuItem(item));
        startupDialog.setContentView(view);
    }

    /**
     * Turns the checked radio into the screen id to send. Dashboard takes the first of "1258",
     * "1694", "1697", "1749" found in itemList. For example, a list with "1694" and "1749" gives
     * "1694". Live tracking prefers "2032" over "1475". When no id matches, the previous value is
     * kept.
     */
    @Override
    public void onCheckedChanged(int checkedId) {
        switch (checkedId) {
            case R.id.rbDashboard:
                startupScreen = AppConstants.itemList.contains("1258") ? "1258" : AppConstants.itemList.contains("1694") ? "1694" : AppConstants.itemList.contains("1697") ? "1697" : AppConstants.itemList.contains("1749") ? "1749" : startupScreen;
                break;
            case R.id.rbLiveTracking:
                startupScreen = AppConstants.itemList.contains("2032") ? "2032" : AppConstants.itemList.contains("1475") ? "1475" : startupScreen;
                break;
            case R.id.rbStatus:
                startupScreen = "1243";
                break;
        }
    }

    /**
     * Builds the alert dialog once and keeps its switches in fields. Their listeners are attached
     * only when the alert row is clicked.
     */
    public void setupAlertDialog() {
        alertSettingsDialog = new AppCompatDialog(SettingActivity.this, R.style.FullScreenDialogSideAnimation);
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_alert, null);
        swSound = view.findViewById(R.id.swSound);
        swCustomNotification = view.findViewById(R.id.swCustomNotification);
        tvRingtone = view.findViewById(R.id.tv_ringtone);
        swVibrate = view.findViewById(R.id.swVibrate);
        swNotification = view.findViewById(R.id.swNotification);
        layChangeNotification = view.findViewById(R.id.lay_change_notification);
        alertSettingsDialog.setContentView(view);
        ((Toolbar) view.findViewById(R.id.toolbar)).setNavigationOnClickListener((v) -> onAlertCancel(v));
    }

    /**
     * Checks the password fields in order and shows the first failing message: old empty, new
     * empty, retype empty, mismatch, then spaces. Only the old field is trimmed for its empty
     * check, so a new password made of spaces gets past the empty check and is caught by the later
     * checks. When all pass it sends the trimmed old password and the trimmed retype value, which
     * equals the trimmed new password, provided the device is online.
     */
    public void validatePasswordChange() {
        String msg = "";

        if (txtOldPass.getText().toString().trim().equals(""))
            msg = getString(R.string.please_enter_old_password);
        else if (txtNewPass.getText().toString().equals(""))
            msg = getString(R.string.please_enter_new_password);
        else if (txtRetypeNewPass.getText().toString().equals(""))
            msg = getString(R.string.please_retype_new_password);
        else if (!txtNewPass.getText().toString().trim().equals(txtRetypeNewPass.getText().toString().trim()))
            msg = getString(R.string.retype_password_doesn_match);
        else if (AppUtils.hasSpace(txtNewPass) || AppUtils.hasSpace(txtRetypeNewPass))
            msg = getString(R.string.space_not_allowed_in_password);
        else {
            try {
                AppUtils.hideKeyboard(context, txtOldPass);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isOnline()) {
                // Api Call
                changePassword(txtOldPass.getText().toString().trim(), txtRetypeNewPass.getText().toString().trim());
            } else {
                showNoInternet();
            }

            // Returning here keeps the toast below for validation failures only.
            return;
        }
        showToast(msg);

    }

    /**
     * Builds a new password dialog each time it opens, with a transparent window. It is not
     * cancelable, so it closes only through its buttons or a successful change. Exceptions are
     * only printed.
     */
    public void showChangePasswordDialog() {
        try {
            this.changePasswordDialog = new AppCompatDialog(SettingActivity.this, R.style.FullScreenDialogUpDownAnimation);
            this.changePasswordDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            this.changePasswordDialog.setContentView(LayoutInflater.from(this.context).inflate(R.layout.dialog_change_password, null));
            this.changePasswordDialog.setCancelable(false);
            this.txtOldPass = this.changePasswordDialog.findViewById(R.id.txtOldPass);
            this.txtNewPass = this.changePasswordDialog.findViewById(R.id.txtNewPass);
            this.txtRetypeNewPass = this.changePasswordDialog.findViewById(R.id.reyTypeNewPass);
            TextView btnCancel = this.changePasswordDialog.findViewById(R.id.btnCancel);
            TextView btnApply = this.changePasswordDialog.findViewById(R.id.btnApply);

            // Clears the fields and shows the cursor when the freshly inflated fields already hold
            // any text.
            if (txtOldPass.length() > 0 || txtRetypeNewPass.length() > 0 || txtNewPass.length() > 0) {
                txtOldPass.setCursorVisible(true);
                txtOldPass.setText("");
                txtNewPass.setText("");
                txtRetypeNewPass.setText("");
            }

            btnCancel.setOnClickListener((v) -> onChangePasswordCancel(v));
            btnApply.setOnClickListener((v) -> onChangePasswordApply(v));

            changePasswordDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The logout request is built while the preferences still hold the IMEI and token.
     * deactivateAccount clears them right after, so this order matters. When offline the switch is
     * reset instead.
     */
    private void onDeactivateConfirm(View v) {
        if (isOnline()) {
            logout();
            deactivateAccount();
        } else {
            showNoInternet();
            swDeactivate.setChecked(false);
        }
    }

    /**
     * Unchecking the switch calls onCheckedChanged with false, which takes no action.
     */
    private void onDeactivateCancel(View v) {
        deactivateDialog.dismiss();
        swDeactivate.setChecked(false);
    }

    private void onChangePasswordCancel(View v) {
        AppUtils.hideKeyboard(context, txtOldPass);

        changePasswordDialog.dismiss();
    }

    private void onChangePasswordApply(View v) {
        validatePasswordChange();
    }

    /**
     * Back closes the first showing dialog in this fixed order. The activity itself closes only
     * when none is showing.
     */
    @Override
    public void onBackPressed() {
        if (startupDialog != null && startupDialog.isShowing()) {
            startupDialog.dismiss();
        } else if (alertSettingsDialog != null && alertSettingsDialog.isShowing()) {
            alertSettingsDialog.dismiss();
        } else if (changePasswordDialog != null && changePasswordDialog.isShowing()) {
            changePasswordDialog.dismiss();
        } else if (mapSettingsDialog != null && mapSettingsDialog.isShowing()) {
            mapSettingsDialog.dismiss();
        } else if (portDialog != null && portDialog.isShowing()) {
            portDialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Posts one mobile setting to the server. On a SUCCESS reply, the key "port_info" stores the
     * adapter's port order and closes the port dialog. Any other key stores startupScreen and
     * closes the startup dialog. Any other reply or a network failure shows the generic server
     * error and leaves the dialog open.
     */
    private void updateSetting(final String key, String value) {
        try {
            showProgress(true);
            getApiService().setUserField("setMobilesetting", getAppPreferences().getUserId(), key, value, "Update",
                    "0", "Detail", getAppPreferences().getUserId(), getAppPreferences().getSubAction())
                    .enqueue(new Callback<StatusResponse>() {
                        @Override
                        public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                            showProgress(false);
                            try {
                                StatusResponse resp = response.body();
                                // The generic error is the default message, replaced only on
                                // SUCCESS.
                                String msg = getString(R.string.oops_something_wrong_server);
                                if (resp != null) {
                                    if (resp.result.equals("SUCCESS")) {
                                        Log.e("Success : ", "Success port update");
                                        if (key.equalsIgnoreCase("port_info")) {
                                            getAppPreferences().setPortInfo(portSettingAdapter.getSelectedPorts());
                                            portDialog.dismiss();
                                            msg = getString(R.string.port_save_successfully);
                                        } else {
                                            getAppPreferences().setStartUpPosition(startupScreen);
                                            startupDialog.dismiss();
                                            msg = getString(R.string.startup_screen_changed_successfully);
                                        }
                                    }
                                }
                                showToast(msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<StatusResponse> call, Throwable t) {
                            showProgress(false);
                            showToast(getString(R.string.oops_something_wrong_server));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the logout request and ignores both the reply and any failure.
     */
    private void logout() {
        try {
            getApiService().registerDeviceToken("doLogout", getAppPreferences().getImei(), "VTS",
                    getAppPreferences().getFcmToken(), "Logout", "0", "Overview", 0,
                    getAppPreferences().getSubAction())
                    .enqueue(new Callback<StatusResponse>() {
                        @Override
                        public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                        }

                        @Override
                        public void onFailure(Call<StatusResponse> call, Throwable t) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Change Password Api Call Here :
     *
     * @param oldPwd Pass old Password
     * @param newPwd Pass New Password
     */

    private void changePassword(String oldPwd, String newPwd) {
        // Sends the password change. On SUCCESS it resets the locale to the system language,
        // resets the server config, closes this screen and MainActivity, and opens login.
        // Otherwise it shows the server message, or the localized langMessage when languageCode
        // counts as localized and that message exists. Any exception while handling the reply
        // shows "error".
        try {
            showProgress(true);
            getApiService().changePassword("changePassword", getAppPreferences().getUserId(),
                    getAppPreferences().getUserName(), oldPwd, newPwd, "Update",
                    "0", "Detail", getAppPreferences().getUserId(), getAppPreferences().getSubAction())
                    .enqueue(new Callback<StatusResponse>() {
                        @Override
                        public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                            showProgress(false);
                            try {
                                StatusResponse resp = response.body();
                                String msg = getString(R.string.oops_something_wrong_server);
                                if (resp != null) {
                                    if (resp.langCode != null)
                                        languageCode = resp.langCode;
                                    if (resp.result.equals("SUCCESS")) {
                                        if (changePasswordDialog != null && changePasswordDialog.isShowing())
                                            changePasswordDialog.dismiss();

                                        try {
                                            String lang = Resources.getSystem().getConfiguration().locale.getLanguage();
                                            new LocaleHelper().setLocale(context, lang);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        getAppPreferences().resetServerConfig();
                                        finish();
                                        MainActivity.getInstance().finish();
                                        openScreen(LoginActivity.class);
                                        msg = getString(R.string.password_change_successfully);
                                    } else {
                                        msg = resp.message;
                                        if (AppUtils.isLocalized(languageCode))
                                            if (resp.langMessage != null)
                                                msg = resp.langMessage;
                                    }
                                }
                                showToast(msg);
                            } catch (Exception e) {
                                showToast("error");
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<StatusResponse> call, Throwable t) {
                            showProgress(false);
                            showToast(getString(R.string.oops_something_wrong_server));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the radio matching the saved startup position after clearing all radios. A saved id
     * missing from itemList is cleared first. A position of 1 picks the first available option in
     * the order dashboard, status, live tracking. Any other value is matched as an id string; for
     * example, a saved 2032 checks live tracking.
     */
    private void selectStartupRadio() {
        rgStartUp.uncheckAll();
        if (!AppConstants.itemList.contains(getAppPreferences().getStartUpPosition() + ""))
            getAppPreferences().clearStartUpPosition();
        if (getAppPreferences().getStartUpPosition() == 1) {
            if (AppConstants.itemList.contains("1258") || AppConstants.itemList.contains("1694") ||
                    AppConstants.itemList.contains("1697") || AppConstants.itemList.contains("1749"))
                rbDashboard.setChecked(true);
            else if (AppConstants.itemList.contains("1243"))
                rbStatus.setChecked(true);
            else if (AppConstants.itemList.contains("1475") || AppConstants.itemList.contains("2032"))
                rbLiveTracking.setChecked(true);
        } else {
            switch (getAppPreferences().getStartUpPosition() + "") {
                case "1258":
                case "1694":
                case "1697":
                case "1749":
                    rbDashboard.setChecked(true);
                    break;
                case "1475":
                case "2032":
                    rbLiveTracking.setChecked(true);
                    break;
                case "1243":
                    rbStatus.setChecked(true);
                    break;
            }
        }
    }

    /**
     * The observer is tied to this activity's lifecycle, so it stops when the screen is destroyed.
     */
    private void observeAlerts() {
        getDatabase().parkingDao().getAll().observe(this, data -> onAlertsLoaded(data));
    }

    // Update alert dialog views from saved preferences
    private void updateAlertViews() {

        // Restores every alert control from preferences and expects listeners to be detached,
        // which the caller does. The title comes from whatever sound URI is saved.
        Uri uri = Uri.parse(getAppPreferences().getCustomSound());

        Ringtone r = RingtoneManager.getRingtone(this, uri);
        String title = r.getTitle(this);
        tvRingtone.setText(title);

        if (getAppPreferences().isCustomSound()) {
            swCustomNotification.setChecked(true);
            layChangeNotification.setVisibility(View.VISIBLE);
        } else {
            swCustomNotification.setChecked(false);
            layChangeNotification.setVisibility(View.GONE);
        }

        if (getAppPreferences().isSound()) {
            swSound.setChecked(true);
        } else {
            swSound.setChecked(false);
        }

        if (getAppPreferences().isVibrate()) {
            swVibrate.setChecked(true);
        } else {
            swVibrate.setChecked(false);
        }

        // With the master switch off, all sub-switches are unchecked and disabled and the picker
        // row is hidden, matching what onCheckedChanged does when the switch is turned off.
        if (getAppPreferences().getSwState()) {
            swNotification.setChecked(true);
        } else {
            swSound.setEnabled(false);
            swVibrate.setEnabled(false);
            swSound.setChecked(false);
            swVibrate.setChecked(false);
            swNotification.setChecked(false);
            swCustomNotification.setChecked(false);
            swCustomNotification.setEnabled(false);
            layChangeNotification.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the label from a fixed string: "V" plus a space plus the version, which gives "V
     * 2.6.47".
     */
    private void showAppVersion() {
        String version = "2.6.47";
        String versionName = "".concat("V").concat(" ").concat(version);

        tvAppVersion.setText(versionName);
    }

    /**
     * Tears down the local account: it stops parking, deletes the parking rows off the main
     * thread, cancels notifications, clears preferences and the Retrofit session, resets the
     * locale and deletes the Firebase instance id. It then closes MainActivity and this screen and
     * opens Activation. The delete is fire-and-forget, with no result or error handler.
     */
    private void deactivateAccount() {
        if (deactivateDialog != null && deactivateDialog.isShowing())
            deactivateDialog.dismiss();

        if (getPrefs().isParkingEnabled()) {
            stopParkingService();
        }

        io.reactivex.Observable.fromCallable(this::fetchDefaultMapId).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        // Preferences are cleared after the parking check above, since that check reads them.
        getAppPreferences().clear();
        MyRetrofit.clearSession(this);

        try {
            String lang = Resources.getSystem().getConfiguration().locale.getLanguage();
            new LocaleHelper().setLocale(context, lang);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            FirebaseInstanceId.getInstance().deleteInstanceId();
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        MainActivity.getInstance().finish();

        startActivity(new Intent(SettingActivity.this, Activation.class));

        finish();
    }

    /**
     * Builds a new, non-cancelable deactivation dialog each time the switch is checked. Cancel
     * resets the switch; confirm runs onDeactivateConfirm.
     */
    private void showDeactivateDialog() {
        this.deactivateDialog = new AppCompatDialog(SettingActivity.this, R.style.FullScreenDialogUpDownAnimation);

        Window window = this.deactivateDialog.getWindow();

        window.setBackgroundDrawableResource(android.R.color.transparent);
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_disconnect, null);

        this.deactivateDialog.setContentView(view);
        this.deactivateDialog.setCancelable(false);

        TextView btnCancel = view.findViewById(R.id.btnCancel);
        TextView btnApply = view.findViewById(R.id.btnApply);
        btnCancel.setOnClickListener((v) -> onDeactivateCancel(v));
        btnApply.setOnClickListener((v) -> onDeactivateConfirm(v));

        this.deactivateDialog.show();
    }

    /**
     * Called by portSettingAdapter, which received this activity as its DragStartListener, when a
     * drag handle is touched. It passes the row to the ItemTouchHelper so the row can be
     * reordered.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }
}
