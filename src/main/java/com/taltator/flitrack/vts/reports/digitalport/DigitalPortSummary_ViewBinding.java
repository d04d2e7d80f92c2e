/*
 * Binds the fragment's eight view fields from its inflated layout and clears them again. The
 * constructor looks up each id in source and casts it, so a missing or wrongly typed view fails
 * right there. unbind nulls the fields and may run only once.
 */
package com.taltator.flitrack.vts.reports.digitalport;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltator.trackmyvehicle.vts.R;

public class DigitalPortSummary_ViewBinding implements Unbinder {

    private DigitalPortSummary target;

    /**
     * ButterKnife.bind calls this with the fragment and its root view, and every field is
     * required.
     */
    public DigitalPortSummary_ViewBinding(DigitalPortSummary target, View source) {
        this.target = target;
        target.btnFromDate = Utils.findRequiredViewAsType(source, R.id.btnFromDate,
                "field 'btnFromDate'", Button.class);
        target.btnToDate = Utils.findRequiredViewAsType(source, R.id.btnToDate,
                "field 'btnToDate'", Button.class);
        target.btnApply = Utils.findRequiredViewAsType(source, R.id.btnApply,
                "field 'btnApply'", Button.class);
        target.edSearch = Utils.findRequiredViewAsType(source, R.id.edSearch,
                "field 'edSearch'", EditText.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData,
                "field 'tvNoData'", TextView.class);
        target.rvDigitalPort = Utils.findRequiredViewAsType(source, R.id.rv_digital_port,
                "field 'rvDigitalPort'", RecyclerView.class);
        target.ivOverlay = Utils.findRequiredViewAsType(source, R.id.iv_overlay,
                "field 'ivOverlay'", ImageView.class);
        target.filterPanel = Utils.findRequiredViewAsType(source, R.id.filter_panel,
                "field 'filterPanel'", ViewGroup.class);

    }

    @Override
    public void unbind() {
        // A second call throws IllegalStateException because the first call cleared target. The
        // fragment calls this from onDestroyView after disposing its request.
        DigitalPortSummary target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnFromDate = null;
        target.btnToDate = null;
        target.btnApply = null;
        target.edSearch = null;
        target.tvNoData = null;
        target.rvDigitalPort = null;
        target.ivOverlay = null;
        target.filterPanel = null;
    }
}
