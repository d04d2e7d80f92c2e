/*
 * Fills AlertReport's two bound views from the given root view and clears them again on unbind.
 * Both views must exist in the layout; a missing or wrongly typed view makes the constructor
 * throw.
 */
package com.taltator.flitrack.vts.reports;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.taltator.trackmyvehicle.vts.R;

public class AlertReport_ViewBinding implements Unbinder {
    private AlertReport target;

    /**
     * Utils.d finds each view by id and casts it to the given class; the string names the field in its
     * error message.
     */
    public AlertReport_ViewBinding(AlertReport alertReport, View view) {
        this.target = alertReport;
        alertReport.panelDateFromTo = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.panel_date_from_to, "field 'panelDateFromTo'", LinearLayout.class);
        alertReport.edSearch = (EditText) Utils.findRequiredViewAsType(view, R.id.edSearch, "field 'edSearch'", EditText.class);
    }

    @Override
    public void unbind() {
        AlertReport alertReport = this.target;
        if (alertReport != null) {
            // Clearing target before the fields makes a second unbind reach the exception below,
            // so bindings are released exactly once.
            this.target = null;
            alertReport.panelDateFromTo = null;
            alertReport.edSearch = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
