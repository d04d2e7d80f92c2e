/*
 * An immutable row for a permission list. The constructor sets all three values once, and the
 * getters only return them.
 */
package com.taltator.flitrack.vts.models;

/** One row of the permission list: the permission's label, its description and its state (0 = granted). */
public class PermissionItem {
    private final String permissionName;
    private final String permissionDescription;
    /**
     * A state code compared as an int, where 0 marks granted. This class gives no other value a
     * meaning.
     */
    private final int permissionValue;

    public PermissionItem(String permissionName, String permissionDescription, int permissionValue) {
        this.permissionName = permissionName;
        this.permissionDescription = permissionDescription;
        this.permissionValue = permissionValue;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public String getPermissionDescription() {
        return permissionDescription;
    }

    public int getPermissionValue() {
        return permissionValue;
    }
}
