package com.taltator.trackmyvehicle.vts;

/** Build constants (what the Android build would generate): only the fields the code reads. */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.taltator.trackmyvehicle.vts";
    /** Vehicle addresses come from the device geocoder rather than the server's text. */
    public static final boolean GET_GOOGLE_ADDRESS = true;
}
