/*
 * Holds the two user rights values Gson reads from the login response. Only getters are exposed,
 * so the values are fixed once parsing is done.
 */
package com.taltator.flitrack.vts.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * User rights block of the login response. LoginActivity and SplashScreen pass the date format
 * and the user level on to AppPreferences.saveLoginDetails, which takes the level as an int.
 */
public final class LoginDetailUserRights {

    @Expose
    @SerializedName("sUserDateFormate")
    private String sUserDateFormate;

    /**
     * A missing key leaves 0. A quoted number such as "2" still parses into this int, while a
     * fraction such as 2.5 fails the parse.
     */
    @Expose
    @SerializedName("sUserLevelRights")
    private int sUserLevelRights;

    public String getsUserDateFormate() {
        return sUserDateFormate;
    }

    public int getsUserLevelRights() {
        return sUserLevelRights;
    }
}
