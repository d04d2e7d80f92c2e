/*
 * Carries five on/off settings read from JSON as final flags, and is Serializable so the whole
 * object can be passed along. The no-argument constructor goes through the masked constructor,
 * which applies defaults and then hands the five values to the plain constructor that sets the
 * fields.
 */
package com.taltator.flitrack.vts.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ConfigData implements Serializable {

    @SerializedName("is_security")
    private final boolean isSecurity;

    @SerializedName("is_email_config")
    private final boolean isEmailConfig;

    @SerializedName("is_sms_config")
    private final boolean isSmsConfig;

    @SerializedName("is_immobilize")
    private final boolean isImmobilize;

    @SerializedName("is_boot")
    private final boolean isBoot;

    /**
     * Mask 31 is 1+2+4+8+16, every bit set, so all five flags come out false whatever values are
     * passed.
     */
    public ConfigData() {
        this(false, false, false, false, false, 31, null);
    }

    public final boolean isBoot() {
        return this.isBoot;
    }

    public final boolean isEmailConfig() {
        return this.isEmailConfig;
    }

    public final boolean isImmobilize() {
        return this.isImmobilize;
    }

    public final boolean isSecurity() {
        return this.isSecurity;
    }

    public final boolean isSmsConfig() {
        return this.isSmsConfig;
    }

    /**
     * Takes isImmobilize first, unlike the field order, so arguments must follow this parameter
     * list and not the declarations above.
     */
    public ConfigData(boolean isImmobilize, boolean isSecurity, boolean isEmailConfig, boolean isSmsConfig, boolean isBoot) {
        this.isImmobilize = isImmobilize;
        this.isSecurity = isSecurity;
        this.isEmailConfig = isEmailConfig;
        this.isSmsConfig = isSmsConfig;
        this.isBoot = isBoot;
    }

    // Each bit set in mask replaces the matching argument with its default (false).
    public ConfigData(boolean isImmobilize, boolean isSecurity, boolean isEmailConfig, boolean isSmsConfig, boolean isBoot, int mask, DefaultConstructorMarker marker) {
        // For example, mask 6 sets bits 2 and 4, forcing isSecurity and isEmailConfig to false
        // while the other three keep the passed values.
        this((mask & 1) != 0 ? false : isImmobilize, (mask & 2) != 0 ? false : isSecurity, (mask & 4) != 0 ? false : isEmailConfig, (mask & 8) != 0 ? false : isSmsConfig, (mask & 16) != 0 ? false : isBoot);
    }
}
