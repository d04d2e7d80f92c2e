/*
 * Gson target for one login entry: each field is mapped from its @SerializedName key, and the
 * getters return the values unchanged. Missing primitive keys (ints, long, booleans) leave 0 or
 * false, and missing object keys leave null, except startupScreen, which keeps its "". Every field
 * carries @Expose, so all of them stay mapped even under a Gson set to read exposed fields only.
 */
package com.taltator.flitrack.vts.models;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One entry of the login response (the "doLogin" call). LoginActivity, SplashScreen and
 * MainActivity read only the first entry. Field types follow AppPreferences.saveLoginDetails:
 * the group id and support logo are ints, and the server time is a long.
 */
public final class LoginDetail {

    @Expose
    @SerializedName("userId")
    private String userId;

    /**
     * Gson's int reading also accepts a quoted number such as "3", but non-numeric text fails the
     * whole parse with a JsonSyntaxException.
     */
    @Expose
    @SerializedName("userGroupId")
    private int userGroupId;

    @Expose
    @SerializedName("userName")
    private String userName;

    @Expose
    @SerializedName("userType")
    private String userType;

    @Expose
    @SerializedName("reSellerId")
    private String reSellerId;

    @Expose
    @SerializedName("timeZone")
    private String timeZone;

    /**
     * Held as a long because the stored server time does not fit an int; a missing key gives 0.
     */
    @Expose
    @SerializedName("serverTime")
    private long serverTime;

    /**
     * Raw server time pattern; callers convert it with AppUtils.convertTimeFormat.
     */
    @Expose
    @SerializedName("timeFormate")
    private String timeFormate;

    @Expose
    @SerializedName("userRights")
    private LoginDetailUserRights userRights;

    @Expose
    @SerializedName("privacyPolicyUrl")
    private String privacyPolicyUrl;

    /**
     * Boolean flags are matched by their full "is..." key, so a key written without that prefix
     * stays false.
     */
    @Expose
    @SerializedName("isShowChangePassword")
    private boolean isShowChangePassword;

    @Expose
    @SerializedName("isSmooth")
    private boolean isSmooth;

    @Expose
    @SerializedName("isGeofence")
    private boolean isGeofence;

    @Expose
    @SerializedName("isBatteryVoltage")
    private boolean isBatteryVoltage;

    @Expose
    @SerializedName("isBatteryPercentage")
    private boolean isBatteryPercentage;

    @Expose
    @SerializedName("supportName")
    private String supportName;

    @Expose
    @SerializedName("supportEmail")
    private String supportEmail;

    @Expose
    @SerializedName("supportMobile")
    private String supportMobile;

    /**
     * Stored as an int, matching saveLoginDetails; a missing key gives 0.
     */
    @Expose
    @SerializedName("supportLogo")
    private int supportLogo;

    @Expose
    @SerializedName("isShowSupportDetail")
    private boolean isShowSupportDetail;

    @Expose
    @SerializedName("isSecurityPinEnable")
    private boolean isSecurityPinEnable;

    /**
     * Screen right codes such as "1611" or "1449"; callers assign the list to
     * AppConstants.itemList.
     */
    @Expose
    @SerializedName("screenInfo")
    private ArrayList<String> screenInfo;

    /**
     * Comma-separated port names, stored as-is by AppPreferences.setPortInfo.
     */
    @Expose
    @SerializedName("portInfo")
    private String portInfo;

    /**
     * Kept as a raw JSON tree because callers only write it back out with Gson.toJson and store the
     * text.
     */
    @Expose
    @SerializedName("maps")
    private JsonElement maps;

    /**
     * Defaults to "" so the callers' equalsIgnoreCase("") check works when the key is missing; an
     * empty value keeps the previously stored startup screen.
     */
    @Expose
    @SerializedName("startupScreen")
    private String startupScreen = "";

    /**
     * False when the key is missing, like every boolean here.
     */
    @Expose
    @SerializedName("isAnyVehicleExpire")
    private boolean isAnyVehicleExpire;

    /**
     * False when the key is missing, so an absent value reads the same as terms not accepted.
     */
    @Expose
    @SerializedName("isAcceptTerms")
    private boolean isAcceptTerms;

    public String getUserId() {
        return userId;
    }

    public int getUserGroupId() {
        return userGroupId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserType() {
        return userType;
    }

    public String getReSellerId() {
        return reSellerId;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public long getServerTime() {
        return serverTime;
    }

    public String getTimeFormate() {
        return timeFormate;
    }

    public LoginDetailUserRights getUserRights() {
        // Null when the response has no userRights object, so callers must check before reading
        // rights from it.
        return userRights;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public boolean isShowChangePassword() {
        return isShowChangePassword;
    }

    public boolean isSmooth() {
        return isSmooth;
    }

    public boolean isGeofence() {
        return isGeofence;
    }

    public boolean isBatteryVoltage() {
        return isBatteryVoltage;
    }

    public boolean isBatteryPercentage() {
        return isBatteryPercentage;
    }

    public String getSupportName() {
        return supportName;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public String getSupportMobile() {
        return supportMobile;
    }

    public int getSupportLogo() {
        return supportLogo;
    }

    public boolean isShowSupportDetail() {
        return isShowSupportDetail;
    }

    public boolean isSecurityPinEnable() {
        return isSecurityPinEnable;
    }

    /**
     * Returns the field itself, not a copy, so a caller that stores it shares the same list, and
     * it is null when the key was absent.
     */
    public ArrayList<String> getScreenInfo() {
        return screenInfo;
    }

    public String getPortInfo() {
        return portInfo;
    }

    /**
     * A missing key leaves this null, while a JSON null value is read as JsonNull, so a null check
     * alone does not catch both.
     */
    public JsonElement getMaps() {
        return maps;
    }

    /**
     * Never null when the key is missing, because of the "" initializer, though an explicit JSON
     * null from the server would still set null.
     */
    public String getStartupScreen() {
        return startupScreen;
    }

    public boolean isAnyVehicleExpire() {
        return isAnyVehicleExpire;
    }

    public boolean isAcceptTerms() {
        return isAcceptTerms;
    }
}
