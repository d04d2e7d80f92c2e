/*
 * Pairs a JSON id and name with a check flag; id and name are final once built, and only the
 * constructors and setCheck set the flag.
 */
package com.taltator.flitrack.vts.models;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DefaultItem {

    @SerializedName("id")
    private final int id;

    @SerializedName("name")
    private final String name;
    private boolean isCheck;

    public final int getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean isCheck() {
        return this.isCheck;
    }

    public final void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public DefaultItem(int id, String name, boolean isCheck) {
        this.id = id;
        this.name = name;
        this.isCheck = isCheck;
    }

    // Bit 4 in mask makes isCheck default to false.
    public DefaultItem(int id, String name, boolean isCheck, int mask, DefaultConstructorMarker marker) {
        // Bit 4 matches the third argument: mask 4 gives isCheck false, while mask 0 passes the
        // given value through; id and name are always used as given.
        this(id, name, (mask & 4) != 0 ? false : isCheck);
    }
}
