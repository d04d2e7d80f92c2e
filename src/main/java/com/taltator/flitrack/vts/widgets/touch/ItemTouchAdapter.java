/*
 * Receives row moves and dismissals from ItemMoveCallback as adapter positions.
 */
package com.taltator.flitrack.vts.widgets.touch;

/** An adapter whose rows can be moved by dragging (and dismissed by swiping). */
public interface ItemTouchAdapter {
    /** Moves the row; true when it moved. */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
