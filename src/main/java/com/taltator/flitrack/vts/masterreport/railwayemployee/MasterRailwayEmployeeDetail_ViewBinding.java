/*
 * Connects the fixTableLayout view of the railway employee detail screen to its field in
 * MasterRailwayEmployeeDetail, throwing if the id is missing from source, and clears the field on
 * unbind.
 */
package com.taltator.flitrack.vts.masterreport.railwayemployee;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratec.report.overview.FixTableLayout;
import com.taltator.trackmyvehicle.vts.R;

public class MasterRailwayEmployeeDetail_ViewBinding implements Unbinder {
    private MasterRailwayEmployeeDetail target;

    public MasterRailwayEmployeeDetail_ViewBinding(MasterRailwayEmployeeDetail target, View source) {
        this.target = target;

        target.fixTableLayout = Utils.findRequiredViewAsType(source, R.id.fixTableLayout, "field 'fixTableLayout'", FixTableLayout.class);
    }

    @Override
    public void unbind() {
        MasterRailwayEmployeeDetail target = this.target;
        // target is nulled before the field is cleared, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fixTableLayout = null;
    }
}
