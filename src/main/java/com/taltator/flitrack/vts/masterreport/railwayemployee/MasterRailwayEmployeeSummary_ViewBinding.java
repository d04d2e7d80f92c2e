/*
 * Connects the views of the railway employee summary screen to the fields of
 * MasterRailwayEmployeeSummary and disconnects them again. These include the filter panel, the
 * date buttons, the search box and the company, branch and fuel consumption filter lists. Each
 * lookup goes through findRequiredViewAsType, so a missing id or a view of another type throws and
 * aborts binding. unbind clears the same fields and can run only once per instance.
 */
package com.taltator.flitrack.vts.masterreport.railwayemployee;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratec.report.overview.FixTableLayout;
import com.taltator.trackmyvehicle.vts.R;

public class MasterRailwayEmployeeSummary_ViewBinding implements Unbinder {
    private MasterRailwayEmployeeSummary target;

    public MasterRailwayEmployeeSummary_ViewBinding(MasterRailwayEmployeeSummary target, View source) {
        this.target = target;

        // Fields are assigned in order, so a lookup that throws leaves the earlier fields already
        // set on the target.
        target.filterPanel = Utils.findRequiredViewAsType(source, R.id.filterPanel, "field 'filterPanel'", ViewGroup.class);
        // The field name does not match the id: layRailwaySummary is bound to travelReportMain.
        target.layRailwaySummary = Utils.findRequiredViewAsType(source, R.id.travelReportMain, "field 'layRailwaySummary'", ViewGroup.class);
        target.fixTableLayout = Utils.findRequiredViewAsType(source, R.id.fixTableLayout, "field 'fixTableLayout'", FixTableLayout.class);
        target.btnFromDate = Utils.findRequiredViewAsType(source, R.id.btnFromDate, "field 'btnFromDate'", Button.class);
        target.btnToDate = Utils.findRequiredViewAsType(source, R.id.btnToDate, "field 'btnToDate'", Button.class);
        target.btnApply = Utils.findRequiredViewAsType(source, R.id.btnApply, "field 'btnApply'", Button.class);
        target.edSearch = Utils.findRequiredViewAsType(source, R.id.edSearch, "field 'edSearch'", EditText.class);
        // ivOverlay likewise uses the differently named id iv_overlay.
        target.ivOverlay = Utils.findRequiredViewAsType(source, R.id.iv_overlay, "field 'ivOverlay'", ImageView.class);
        target.btnFilterApply = Utils.findRequiredViewAsType(source, R.id.btnFilterApply, "field 'btnFilterApply'", Button.class);
        target.btnCompany = Utils.findRequiredViewAsType(source, R.id.btnCompany, "field 'btnCompany'", Button.class);
        target.lvCompany = Utils.findRequiredViewAsType(source, R.id.lvCompany, "field 'lvCompany'", ListView.class);
        target.btnBranch = Utils.findRequiredViewAsType(source, R.id.btnBranch, "field 'btnBranch'", Button.class);
        target.lvBranch = Utils.findRequiredViewAsType(source, R.id.lvBranch, "field 'lvBranch'", ListView.class);
        target.pbFilter = Utils.findRequiredViewAsType(source, R.id.pbFilter, "field 'pbFilter'", ProgressBar.class);
        target.btnFuelConsumption = Utils.findRequiredViewAsType(source, R.id.btnFuelConsumption, "field 'btnFuelConsumption'", Button.class);
        target.lvFuelConsumption = Utils.findRequiredViewAsType(source, R.id.lvFuelConsumption, "field 'lvFuelConsumption'", ListView.class);
    }

    @Override
    public void unbind() {
        MasterRailwayEmployeeSummary target = this.target;
        // target is cleared before the fields, so calling unbind a second time throws here rather
        // than repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field assigned in the constructor is nulled here; a newly bound view needs an entry
        // in both places.
        target.filterPanel = null;
        target.layRailwaySummary = null;
        target.fixTableLayout = null;
        target.btnFromDate = null;
        target.btnToDate = null;
        target.btnApply = null;
        target.edSearch = null;
        target.ivOverlay = null;
        target.btnFilterApply = null;
        target.btnCompany = null;
        target.lvCompany = null;
        target.btnBranch = null;
        target.lvBranch = null;
        target.pbFilter = null;
        target.btnFuelConsumption = null;
        target.lvFuelConsumption = null;
    }
}
