/*
 * Keeps the app's activation, server, login session, alert, map, parking and filter settings in
 * one private SharedPreferences file. Each getter reads a fixed key and falls back to a default
 * when the key is absent. Each setter writes through a single Editor created in the constructor
 * and commits with apply(). Because every setter shares that editor, values staged by one method
 * are committed by whichever apply() runs next. getInstance hands out one shared object, but the
 * public constructor can still build more instances over the same file. Lists are stored as string
 * sets or as Gson JSON text.
 */
package com.taltator.flitrack.vts.extra;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.collection.ArraySet;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltator.flitrack.vts.models.DefaultItem;

import java.util.ArrayList;
import java.util.Set;

public class AppPreferences {
    /**
     * The constructor assigns this static before opening the file, so the file actually used is
     * always the name set there, never this initial value.
     */
    private static String prefsName = "newFlitrackSp";
    private final SharedPreferences prefs;
    /**
     * Created once and reused by every write, so edits stay pending in it until some method calls
     * apply().
     */
    private final SharedPreferences.Editor editor;
    private final Context context;
    /**
     * Created by the first getInstance call and kept from then on, whatever Context later calls
     * pass.
     */
    private static AppPreferences appPreferences;


    public AppPreferences(Context context) {
        this.context = context;
        prefsName = "com.taltator.trackmyvehicle.vts";
        // MODE_PRIVATE limits the file to this app. Every instance opens the same file, so their
        // reads and writes share one store.
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static AppPreferences getInstance(Context context) {
        // Only the first caller's Context is used; later calls return the existing instance and
        // ignore their argument.
        if (appPreferences == null) {
            appPreferences = new AppPreferences(context);
        }
        return appPreferences;
    }


    public String getActivationKey() {
        // Returns null when no activation was saved. hasActivationKey tests only whether the key
        // is present.
        return prefs.getString("activationKey", null);
    }

    public boolean getAppStatus() {
        return prefs.getBoolean("appStatus", false);
    }

    public String getBaseUrl() {
        // The default is returned only while the key is absent. After resetServerConfig the key
        // always exists, holding "" if no URL had been stored, so this then returns "".
        return prefs.getString("baseUrl", "http://www.tracking-server.example/");
    }

    public String getFcmToken() {
        return prefs.getString("fcmToken", null);
    }

    // Cached device identifier: ANDROID_ID on Android 10+, otherwise the telephony device id
    public String getImei() {

        // The first computed id is cached under this key and returned from then on. After clear(),
        // resetServerConfig or clearSessionKeepUserId remove it, the next call computes it again.
        if (prefs.contains("imeiN0")) return prefs.getString("imeiN0", "");

        String id;
        // From API 29 the id comes from ANDROID_ID. Earlier versions use
        // TelephonyManager.getDeviceId, which needs READ_PHONE_STATE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            final TelephonyManager telephonyManager = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the permission this returns null and caches nothing, so a call made after
            // the permission is granted tries again.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED) return null;
            // When the device id is null, the four-character text "null" is stored and cached, so
            // callers get a non-null string and the lookup is never retried.
            if (telephonyManager.getDeviceId() != null) {
                id = "" + telephonyManager.getDeviceId();
            } else {
                id = "null";
            }
        }
        // apply() updates the in-memory map at once, so the contains check above already sees this
        // value on the next call, before the disk write finishes.
        editor.putString("imeiN0", id).apply();
        return id;
    }

    public String getPackageName() {
        return prefs.getString("packageName", "");
    }

    public void setPackageName(String packageName) {
        editor.putString("packageName", packageName).apply();
    }

    public boolean getServiceStatus() {
        return prefs.getBoolean("serviceStatus", false);
    }

    public void setServiceStatus(boolean status) {
        editor.putBoolean("serviceStatus", status).apply();
    }

    public String getSubAction() {
        return prefs.getString("subAction", "");
    }

    public boolean getSwState() {
        return prefs.getBoolean("swState", true);
    }

    /**
     * All four keys are staged and committed in one apply, so readers see them together. The
     * sender id can also be changed alone through setFcmSenderId.
     */
    public void saveActivation(String key, String serverName, String ipAddress, String senderId) {
        editor.putString("activationKey", key);
        editor.putString("SERVERNAME", serverName);
        editor.putString("IPADDRESS", ipAddress);
        editor.putString("fcmSenderId", senderId);


        editor.apply();
    }


    public boolean hasActivationKey() {
        // True whenever the key exists, even if its value is "". resetServerConfig always rewrites
        // this key, so after a reset this returns true even if no activation was ever saved.
        if (prefs.contains("activationKey")) {
            return true;
        }
        return false;
    }

    public boolean isServerIp() {
        // Defaults to true, and resetServerConfig stores true explicitly.
        return prefs.getBoolean("serverIP", true);
    }

    public boolean isShowSupportDetail() {
        return prefs.getBoolean("showSupportDetail", false);
    }

    public void setAppStatus(boolean isActivate) {
        editor.putBoolean("appStatus", isActivate).apply();
    }

    /** Base URL of the directions service the near-by screen asks for routes (Google's by default). */
    public String getDirectionsUrl() {
        return prefs.getString("directionsUrl", "https://maps.googleapis.com/maps/api/directions/");
    }

    public void setDirectionsUrl(String directionsUrl) {
        editor.putString("directionsUrl", directionsUrl).apply();
    }

    public void setBaseUrl(String baseUrl) {
        editor.putString("baseUrl", baseUrl).apply();
    }

    public void setFcmToken(String fcmToken) {
        editor.putString("fcmToken", fcmToken).apply();
    }

    public boolean isPartnerApp() {
        // Decided by a substring of the running app's package name, not by anything stored, so it
        // cannot change at runtime.
        if (context.getPackageName().contains("mobilfox")) {
            return true;
        }
        return false;
    }


    public void setServerName(String server) {
        editor.putString("SERVERNAME", server).apply();
    }


    public void setIpAddress(String ip) {
        editor.putString("IPADDRESS", ip).apply();


    }


    // Login Details
    public void saveLoginDetails(String userID, int groupId, String userName, String userType, String resellerId,
                                 String password, String timeZone, long serverTime, String timeFormat, String dateFormat,
                                 int userLevelId, boolean isGeofence, boolean isBatteryVoltage, boolean isBatteryPercentage,
                                 String supportName, String supportMail, String supportCall, int supportLogo,
                                 boolean isShowSupportDetail, boolean isSecurityPin) {
        // Every session field is staged and then committed by the single apply below. setLoggedIn
        // can later change the logged-in flag on its own.
        editor.putBoolean("IsLoggedIn", true);
        editor.putString("UserID", userID);
        editor.putInt("userGroupId", groupId);

        editor.putString("userName", userName);
        editor.putString("userType", userType);
        editor.putString("resellerId", resellerId);

        editor.putString("Password", password);
        editor.putString("timeZone", timeZone);
        editor.putLong("serverTime", serverTime);
        editor.putString("timeFormat", timeFormat);
        editor.putString("dateFormat", dateFormat);
        editor.putInt("userLevelId", userLevelId);
        editor.putBoolean("isGeofence", isGeofence);
        editor.putBoolean("isBatteryVoltage", isBatteryVoltage);
        editor.putBoolean("isBatteryPercentage", isBatteryPercentage);
        editor.putString("supportName", supportName);
        editor.putString("supportMail", supportMail);
        editor.putString("supportCall", supportCall);
        editor.putInt("supportLogo", supportLogo);
        editor.putBoolean("showSupportDetail", isShowSupportDetail);
        editor.putBoolean("enableSecurityPin", isSecurityPin);

        editor.apply();

        // This runs after apply(). The in-memory map is already updated, so getTimeZone returns
        // the new zone even if the disk write is still pending.
        VTSApplication.instance.updateTimeZone();
    }

    public boolean isLoggedIn() {
        return prefs.getBoolean("IsLoggedIn", false);
    }

    public void setLoggedIn(boolean loggedIn) {
        editor.putBoolean("IsLoggedIn", loggedIn).apply();
    }

    /**
     * Forgets everything stored, the activation and server included.
     */
    public void clear() {
        // Also removes the cached device id, so every getter falls back to its default and getImei
        // computes the id again.
        editor.clear().apply();
    }

    public String getUserId() {
        // Returns "" when no login has stored a user id. resetServerConfig and
        // clearSessionKeepUserId both keep this key.
        return prefs.getString("UserID", "");
    }

    public String getProjectId() {
        return prefs.getString("projectId", "16");
    }

    public void setProjectId(String projectId) {
        editor.putString("projectId", projectId).apply();
    }

    public String getResellerId() {
        return prefs.getString("resellerId", "0");
    }


    public String getUserName() {
        return prefs.getString("userName", "");
    }


    public String getTimeZone() {
        return prefs.getString("timeZone", "Asia/Kolkata");
    }

    public String getTimeFormat() {
        return prefs.getString("timeFormat", "");
    }

    public String getDateFormat() {
        return prefs.getString("dateFormat", "dd-MM-yyyy");
    }

    public String getDateTimeFormat() {
        // Example: with the defaults "dd-MM-yyyy" and "", the result is "dd-MM-yyyy " with a
        // trailing space until a time format is stored.
        return getDateFormat().concat(" ").concat(getTimeFormat());
    }

    public String getPassword() {
        return prefs.getString("Password", "");
    }


    public String getSupportCall() {
        return prefs.getString("supportCall", "");
    }

    public String getSupportMail() {
        return prefs.getString("supportMail", "");
    }

    public void setSubAction(String action) {
        // Stages the value and applies it as a separate step; this has the same effect as the
        // chained form used elsewhere.
        editor.putString("subAction", action);
        editor.apply();
    }


    public String getSupportName() {
        return prefs.getString("supportName", "");
    }

    public String getUserType() {
        return prefs.getString("userType", "NormalUser");
    }

    public int getUserLevelId() {
        // Returns 5 when saveLoginDetails has not stored a level.
        return prefs.getInt("userLevelId", 5);
    }

    public int getUserGroupId() {
        return prefs.getInt("userGroupId", 0);
    }

    public int getSupportLogo() {
        return prefs.getInt("supportLogo", 0);
    }

    public String getLoginUserName() {
        // Reads the same "userName" key as getUserName, so both always return the same value.
        return prefs.getString("userName", "");
    }


    public String getCustomSound() {
        return prefs.getString("customSound", "");
    }


    public boolean isGeofence() {
        return prefs.getBoolean("isGeofence", false);
    }


    public void setGeofenceEnabled(boolean enable) {
        editor.putBoolean("isGeofence", enable).apply();
    }

    public void setTrafficLayer(boolean enable) {
        editor.putBoolean("trafficLayer", enable).apply();
    }

    public boolean isTrafficLayer() {
        return prefs.getBoolean("trafficLayer", false);
    }

    public boolean isBatteryPercentage() {
        return prefs.getBoolean("isBatteryPercentage", false);
    }

    public void setBatteryPercentage(boolean enable) {
        editor.putBoolean("isBatteryPercentage", enable).apply();
    }

    //isBatteryVoltage
    public boolean isBatteryVoltage() {
        return prefs.getBoolean("isBatteryVoltage", false);
    }

    public void setBatteryVoltage(boolean enable) {
        editor.putBoolean("isBatteryVoltage", enable).apply();
    }

    public void setCustomSoundEnabled(Boolean isCustomSoundEnabled) {
        editor.putBoolean("isCustomSound", isCustomSoundEnabled).apply();
    }

    public int getRefreshInterval() {
        return prefs.getInt("REFRESH_INTERVAL", 10000);
    }

    public void setRefreshIntervalValue(int seconds) {
        editor.putInt("REFRESH_INTERVAL", 10000).apply();
    }


    public String getPortInfo() {
        return prefs.getString("portInfo", "");
    }

    public void setPortInfo(String port) {
        editor.putString("portInfo", port).apply();
    }

    public void setVibrate(Boolean vibrate) {
        editor.putBoolean("vibrate", vibrate).apply();
    }


    public void setSound(Boolean sound) {
        editor.putBoolean("sound", sound).apply();
    }

    public void setSwState(Boolean swState) {
        editor.putBoolean("swState", swState).apply();
    }

    public void setScreenRights(ArrayList<String> list) {
        // Copying into an ArraySet drops duplicate entries. A string set keeps no order, so the
        // original list order is lost.
        Set<String> set = new ArraySet<>(list);
        editor.putStringSet("screenRights", set).apply();
    }

    public Set<String> getScreenRights() {
        // Returns the stored set, or a new empty set when none was saved.
        return prefs.getStringSet("screenRights", new ArraySet<String>());
    }

    public void setSmooth(boolean smooth) {
        editor.putBoolean("isSmooth", smooth).apply();
    }

    public boolean isSmooth() {
        return prefs.getBoolean("isSmooth", false);
    }

    public void setPreviewMap(boolean previewMap) {
        editor.putBoolean("previewMap", previewMap).apply();
    }

    public int getMapTypePosition() {
        return prefs.getInt("mapTypePosition", 0);
    }

    public void setMapTypePosition(int position) {
        editor.putInt("mapTypePosition", position).apply();
    }

    public boolean isPreviewMap() {
        return prefs.getBoolean("previewMap", false);
    }

    public boolean isShowChangePassword() {
        return prefs.getBoolean("isShowChangePassword", false);
    }


    public String getAppLanguage() {
        return prefs.getString("appLanguage", "en");
    }

    public void setShowChangePassword(boolean isShowChangePassword) {
        editor.putBoolean("isShowChangePassword", isShowChangePassword).apply();

    }

    public void setMapProvider(String mapProvider) {
        editor.putString("mapProvider", mapProvider).apply();
    }

    public String getMapProvider() {
        return prefs.getString("mapProvider", "");
    }

    public void setMapProviderData(String mapData) {
        editor.putString("mapProviderData", mapData).apply();
    }

    public String getMapProviderData() {
        return prefs.getString("mapProviderData", "");
    }

    public void setLiveTrackingScreenId(String screenId) {
        editor.putString("liveTrackingScreenId", screenId).apply();
    }

    public void setDashboardScreenId(String screenId) {
        editor.putString("dashboardScreenId", screenId).apply();
    }

    public String getDashboardScreenId() {
        // Returns this fixed id until setDashboardScreenId stores one; getLiveTrackingScreenId
        // below works the same way with its own default.
        return prefs.getString("dashboardScreenId", "1258");
    }

    public String getLiveTrackingScreenId() {
        return prefs.getString("liveTrackingScreenId", "1475");
    }

    public int getStartUpPosition() {
        return prefs.getInt("startUpPosition", 1);
    }

    public int getNextAttachmentId() {
        // The counter starts at 0 and moves downward. The first call stores and returns -1, the
        // next -2, so every id is negative. A clear or reset starts it again at -1.
        int id = prefs.getInt("attachmentId", 0);
        id--;
        editor.putInt("attachmentId", id).apply();
        return id;

    }


    public void setFcmSenderId(String fcmSenderId) {
        editor.putString("fcmSenderId", fcmSenderId).apply();
    }

    public String getFcmSenderId() {
        return prefs.getString("fcmSenderId", "");
    }


    public void resetServerConfig() {
        // Each value is read before clearing. Absent keys are read as "", so after the reset they
        // exist with "" instead of being absent.
        String serverName = prefs.getString("SERVERNAME", "");
        String ipAddress = prefs.getString("IPADDRESS", "");
        String activationKey = prefs.getString("activationKey", "");
        String userId = getUserId();
        String baseUrl = prefs.getString("baseUrl", "");
        String senderId = prefs.getString("fcmSenderId", "");


        // The clear is applied first, and the same editor then stages the kept keys for a second
        // apply. Everything else is gone afterwards, including the logged-in flag, so isLoggedIn
        // returns false.
        editor.clear().apply();

        editor.putString("SERVERNAME", serverName);
        editor.putString("IPADDRESS", ipAddress);
        editor.putString("UserID", userId);
        editor.putString("activationKey", activationKey);
        editor.putString("fcmSenderId", senderId);
        editor.putString("baseUrl", baseUrl);
        // Stores the flag explicitly rather than relying on the getter's default.
        editor.putBoolean("serverIP", true);


        editor.apply();
    }

    public void setStartUpPosition(String value) {
        // Uses a fresh editor, so edits pending in the shared one are not committed here.
        // Integer.valueOf throws NumberFormatException for null or non-numeric text, for example
        // "abc".
        prefs.edit().putInt("startUpPosition", Integer.valueOf(value)).apply();
    }

    public void clearStartUpPosition() {
        editor.remove("startUpPosition").apply();
    }

    public void clearSessionKeepUserId() {
        String userId = getUserId();
        // The clear goes through its own editor and is applied first. UserID is then written
        // through the shared editor, so it survives along with anything already pending there.
        // Activation and server keys are removed.
        prefs.edit().clear().apply();
        editor.putString("UserID", userId).apply();
    }

    /** Fleet size from the last dashboard or vehicle-status load, for other screens to read. */
    public void setTotalVehicleCount(int count) {
        editor.putInt("totalVehicleCount", count).apply();
    }

    /** The vehicle filter (vehicle id) the list and map screens narrow by; "" for none. */
    public void setVehicleFilter(String vehicleId) {
        editor.putString("vehicleFilter", vehicleId).apply();
    }

    /** The saved report filter, which MachineReport resets to "" on every response. */
    public void setReportFilter(String filter) {
        editor.putString("reportFilter", filter).apply();
    }

    /** Search text handed to the vehicle-status list, consumed once it has been sent. */
    public String getSearchString() {
        return prefs.getString("searchString", "");
    }

    public void setSearchString(String search) {
        editor.putString("searchString", search).apply();
    }

    public void clearSpToken() {
        // Only removes the key; no getter in this class reads it.
        editor.remove("spToken").apply();
    }


    public boolean isSound() {
        return prefs.getBoolean("sound", true);
    }

    public boolean isSecurityPinEnabled() {
        return prefs.getBoolean("enableSecurityPin", false);
    }

    public boolean isCustomSound() {
        return prefs.getBoolean("isCustomSound", false);
    }

    public void setCustomSound(String str) {
        editor.putString("customSound", str).apply();
    }

    public boolean isVibrate() {
        // Defaults to true, as do isSound and getSwState; initSettings stores these same defaults.
        return prefs.getBoolean("vibrate", true);
    }

    public int getOverSpeed() {
        // The default depends on the package name stored with setPackageName, not on the running
        // app. Example: when that stored name matches this value and no limit was saved, the
        // result is 120; for any other name it is 60. A stored limit always wins.
        if (getPackageName().equals("com.taltator.dsntracking.vts")) {
            return prefs.getInt("overSpeed", 120);
        } else {
            return prefs.getInt("overSpeed", 60);
        }
    }


    public void setOverSpeed(int speed) {
        editor.putInt("overSpeed", speed).apply();
    }



    public boolean isLiveTrackingOpen() {
        return prefs.getBoolean("isLiveTrackingOpen", false);
    }

    public void setLiveTrackingOpen(boolean flag) {
        editor.putBoolean("isLiveTrackingOpen", flag).apply();
    }

    public void setAppLanguage(String lang) {
        editor.putString("appLanguage", lang).apply();

    }

    public ArrayList<DefaultItem> getDocumentTypes() {
        String jsonOrder = prefs.getString("documentTypes", "");
        // The anonymous TypeToken keeps the generic list type, so Gson builds DefaultItem
        // elements. With the "" default, Gson returns null, so this returns null until
        // setDocumentTypes has run.
        return new Gson().fromJson(jsonOrder, new TypeToken<ArrayList<DefaultItem>>() {
        }.getType());
    }

    public void setDocumentTypes(ArrayList<DefaultItem> list) {
        editor.putString("documentTypes", new Gson().toJson(list)).apply();
    }


    //save geofence data in local starts
    public String getGeofenceData() {
        // Defaults to an empty JSON array so that parsing the result gives an empty list instead
        // of failing.
        return prefs.getString("geofenceData", "[]");
    }

    public void setGeofenceData(String geofenceData) {
        editor.putString("geofenceData", geofenceData).apply();
    }

    //save geofence data in local ends

    public void saveParkingObjectIds(ArrayList<String> parkingObjectIds) {
        // Copied into an ArraySet just as in setScreenRights, so duplicate ids are dropped and
        // order is lost.
        Set<String> set = new ArraySet<>(parkingObjectIds);
        editor.putStringSet("parkingObjectIds", set).apply();
    }

    public Set<String> getParkingObjectIds() {
        return prefs.getStringSet("parkingObjectIds", new ArraySet<>());
    }



    public void setParkingSound(Boolean sound) {
        editor.putBoolean("parkingSound", sound).apply();
    }


    public String getParkingObjectData() {
        // Returns null when absent, unlike most string getters here, which return "".
        return prefs.getString("parkingObjectData", null);
    }

    public void setParkingObjectData(String parkingObjectData) {
        editor.putString("parkingObjectData", parkingObjectData).apply();
    }

    /** The app version code the stored session was made with. */
    public String getSavedVersionCode() {
        return prefs.getString("savedVersionCode", "");
    }

    public void setSavedVersionCode(String versionCode) {
        editor.putString("savedVersionCode", versionCode).apply();
    }

    /** Where the current screen was opened from ("From Tree" for the drawer). */
    public void setNavigationSource(String source) {
        editor.putString("navigationSource", source).apply();
    }
    public void setFilterData(String filterData) {
        editor.putString("filterData", filterData).apply();
    }

    public void setErrorMessage(String errorMessage) {
        editor.putString("errorMessage", errorMessage).apply();
    }

    /** Whether parking mode is on (parked vehicles watched by ParkingService): the service status. */
    public boolean isParkingEnabled() {
        // Shares the serviceStatus key, so setServiceStatus and setParkingEnabled change the same
        // flag.
        return getServiceStatus();
    }

    public void setParkingEnabled(boolean enabled) {
        setServiceStatus(enabled);
    }

    /** The screen opened last; "" for none. */
    public void setLastOpenedScreen(String screen) {
        editor.putString("lastOpenedScreen", screen).apply();
    }

    public boolean isNormalUser() {
        // Compared without regard to case. Because getUserType defaults to "NormalUser", this is
        // true when no user type has been stored.
        return getUserType().equalsIgnoreCase("NormalUser");
    }

    /** Client number of the account; 0 when none was stored. */
    public int getClientId() {
        return prefs.getInt("clientId", 0);
    }

    /** Stores the default alert, traffic and port settings for those not stored yet. */
    public void initSettings() {
        // Only missing keys are staged, so values the user has changed are kept. The values match
        // the getters' own fallbacks, so reads return the same results; the keys simply become
        // present for contains checks.
        if (!prefs.contains("swState")) editor.putBoolean("swState", true);
        if (!prefs.contains("sound")) editor.putBoolean("sound", true);
        if (!prefs.contains("vibrate")) editor.putBoolean("vibrate", true);
        if (!prefs.contains("trafficLayer")) editor.putBoolean("trafficLayer", false);
        if (!prefs.contains("portInfo")) editor.putString("portInfo", "");
        // A single apply commits all the staged defaults at once, along with any edits still
        // pending in the shared editor.
        editor.apply();
    }

}
