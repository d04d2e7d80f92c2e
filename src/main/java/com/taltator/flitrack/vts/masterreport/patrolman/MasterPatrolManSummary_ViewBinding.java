/*
 * Connects the views of the Patrol Man summary screen to the matching fields of
 * MasterPatrolManSummary and disconnects them again. The constructor looks up each view by
 * resource id inside source and assigns it to the target field. unbind nulls those same fields and
 * can be called only once per binding object. The two lists of fields must therefore be kept in
 * step when a view is added or removed.
 */
package com.taltator.flitrack.vts.masterreport.patrolman;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welratec.report.overview.FixTableLayout;
import com.taltator.trackmyvehicle.vts.R;

public class MasterPatrolManSummary_ViewBinding implements Unbinder {
    private MasterPatrolManSummary target;

    /**
     * source must be the inflated layout that contains every id below. findRequiredViewAsType
     * throws an IllegalStateException naming the field description if an id is missing or the view
     * has another type, so one absent view aborts the whole binding.
     */
    public MasterPatrolManSummary_ViewBinding(MasterPatrolManSummary target, View source) {
        this.target = target;

        target.layPatrolMan = Utils.findRequiredViewAsType(source, R.id.layPatrolMan, "field 'layPatrolMan'", ViewGroup.class);
        target.fixTableLayout = Utils.findRequiredViewAsType(source, R.id.fixTableLayout, "field 'fixTableLayout'", FixTableLayout.class);
        target.btnDate = Utils.findRequiredViewAsType(source, R.id.btnDate, "field 'btnDate'", Button.class);
        target.edSearch = Utils.findRequiredViewAsType(source, R.id.edSearch, "field 'edSearch'", EditText.class);
        target.panelFilter = Utils.findRequiredViewAsType(source, R.id.panelFilter, "field 'panelFilter'", ConstraintLayout.class);
        // The field name and the resource id differ here: ivOverlay is bound to iv_overlay.
        target.ivOverlay = Utils.findRequiredViewAsType(source, R.id.iv_overlay, "field 'ivOverlay'", ImageView.class);
        target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", Button.class);
        target.btnCompany = Utils.findRequiredViewAsType(source, R.id.btnCompany, "field 'btnCompany'", Button.class);
        target.btnBranch = Utils.findRequiredViewAsType(source, R.id.btnBranch, "field 'btnBranch'", Button.class);
        target.btnSpeed = Utils.findRequiredViewAsType(source, R.id.btnSpeed, "field 'btnSpeed'", Button.class);
        target.btnTrips = Utils.findRequiredViewAsType(source, R.id.btnTrips, "field 'btnTrips'", Button.class);
        target.btnKms = Utils.findRequiredViewAsType(source, R.id.btnKms, "field 'btnKms'", Button.class);
        target.lvCompany = Utils.findRequiredViewAsType(source, R.id.lvCompany, "field 'lvCompany'", ListView.class);
        target.lvBranch = Utils.findRequiredViewAsType(source, R.id.lvBranch, "field 'lvBranch'", ListView.class);
        target.lvSpeed = Utils.findRequiredViewAsType(source, R.id.lvSpeed, "field 'lvSpeed'", ListView.class);
        target.lvTrips = Utils.findRequiredViewAsType(source, R.id.lvTrips, "field 'lvTrips'", ListView.class);
        target.lvKms = Utils.findRequiredViewAsType(source, R.id.lvKms, "field 'lvKms'", ListView.class);
        target.pbFilter = Utils.findRequiredViewAsType(source, R.id.pbFilter, "field 'pbFilter'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        MasterPatrolManSummary target = this.target;
        // Clearing target before the field loop means a second unbind call hits this check and
        // throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is cleared here, so the target keeps no references to
        // the views after unbinding.
        target.layPatrolMan = null;
        target.fixTableLayout = null;
        target.btnDate = null;
        target.edSearch = null;
        target.panelFilter = null;
        target.ivOverlay = null;
        target.btnDone = null;
        target.btnCompany = null;
        target.btnBranch = null;
        target.btnSpeed = null;
        target.btnTrips = null;
        target.btnKms = null;
        target.lvCompany = null;
        target.lvBranch = null;
        target.lvSpeed = null;
        target.lvTrips = null;
        target.lvKms = null;
        target.pbFilter = null;
    }
}
