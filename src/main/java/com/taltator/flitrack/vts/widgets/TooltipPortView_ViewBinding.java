/*
 * ButterKnife binding for TooltipPortView. The constructor fills the view's two fields from the
 * inflated view, and unbind clears them once.
 */
package com.taltator.flitrack.vts.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.taltator.trackmyvehicle.vts.R;

public class TooltipPortView_ViewBinding
implements Unbinder {
    private TooltipPortView target;

    public TooltipPortView_ViewBinding(TooltipPortView tooltipPortView, View view) {
        this.target = tooltipPortView;
        // Throws if the id is missing or the view is of another type; the quoted field name
        // appears in that error.
        tooltipPortView.imgPort = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.img_port, "field 'imgPort'", ImageView.class);
        tooltipPortView.tvPortName = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tv_port_name, "field 'tvPortName'", TextView.class);
    }

    @Override
    public void unbind() {
        TooltipPortView tooltipPortView = this.target;
        // A second unbind finds target already null and throws.
        if (tooltipPortView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        tooltipPortView.imgPort = null;
        tooltipPortView.tvPortName = null;
    }
}
