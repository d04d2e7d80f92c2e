/*
 * Callback for a chosen digital port, given its list position and item.
 */
package app.listener;

import com.taltator.flitrack.vts.models.DigitalPortSummaryItem;

public interface DigitalPortListener {

    public void onPortSelected(int position, DigitalPortSummaryItem.Ports itemData);
}
