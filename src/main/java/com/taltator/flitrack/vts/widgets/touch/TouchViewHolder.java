/*
 * Row-side hooks that ItemMoveCallback calls at the start and end of a drag.
 */
package com.taltator.flitrack.vts.widgets.touch;

/** A row told when its drag starts (selected) and ends (cleared). */
public interface TouchViewHolder {
    void onItemSelected();

    void onItemCleared();
}
