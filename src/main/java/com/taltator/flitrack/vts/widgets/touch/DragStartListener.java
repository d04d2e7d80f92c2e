/*
 * Lets a row pass its own ViewHolder up, so the host begins the drag for exactly that row.
 */
package com.taltator.flitrack.vts.widgets.touch;

import androidx.recyclerview.widget.RecyclerView;

/** Told when a row's drag handle is pressed, so the host can start the drag. */
public interface DragStartListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
