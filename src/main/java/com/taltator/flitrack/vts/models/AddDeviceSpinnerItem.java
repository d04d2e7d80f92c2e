/*
 * A plain holder in which id and name are set only by the constructor, while the check flag stays
 * publicly writable.
 */
package com.taltator.flitrack.vts.models;

/**
 * An id with a display name, used for spinner entries and the filter dialog's "based on" list.
 * isChecked is the row's check state in selection lists.
 */
public class AddDeviceSpinnerItem {
    private int id;
    private String name;
    /**
     * Public and mutable so a list can flip it in place; it starts false.
     */
    public boolean isChecked;

    public AddDeviceSpinnerItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
