/*
 * Holds one checkable entry of an expiry filter list: a type name, a numeric id, and a checked
 * flag that setChecked can change in place.
 */
package com.taltator.flitrack.vts.models;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ExpiryFilterItem {
    private int id;
    private boolean isChecked;
    private String typeName;

    /**
     * Passes mask 7, which sets bits 1, 2 and 4, so every argument takes its default: typeName "",
     * id -1 and isChecked false. An item built without arguments therefore always starts with id
     * -1.
     */
    public ExpiryFilterItem() {
        this(null, 0, false, 7, null);
    }

    public ExpiryFilterItem(String typeName, int id, boolean isChecked) {
        Intrinsics.checkNotNullParameter(typeName, "typeName");
        this.typeName = typeName;
        this.id = id;
        this.isChecked = isChecked;
    }

    // Each set bit in mask replaces the matching argument with its default value
    public ExpiryFilterItem(String typeName, int id, boolean isChecked, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : typeName, (mask & 2) != 0 ? -1 : id, (mask & 4) != 0 ? false : isChecked);
    }

    public final int getId() {
        return this.id;
    }

    public final String getTypeName() {
        return this.typeName;
    }

    public final boolean isChecked() {
        return this.isChecked;
    }

    public final void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setTypeName(String typeName) {
        Intrinsics.checkNotNullParameter(typeName, "<set-?>");
        this.typeName = typeName;
    }
}
