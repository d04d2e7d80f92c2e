/*
 * Immutable pair of a label and an int icon id, both set only by the constructor.
 */
package com.taltator.flitrack.vts.models;

/** One row of the drawer menu: its label and icon. */
public class DrawerItem {
    private final String label;
    private final int imageId;

    public DrawerItem(String label, int imageId) {
        this.label = label;
        this.imageId = imageId;
    }

    public String getLabel() {
        return label;
    }

    public int getImageId() {
        return imageId;
    }
}
