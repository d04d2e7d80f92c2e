/*
 * Connects a DigitalPortDetailHolder to the views of one inflated row. The constructor looks up
 * six views by resource id, casts each one to its declared widget type and stores it in the
 * matching holder field, and unbind later drops them all. ButterKnife.bind, called from the
 * holder's constructor, finds this class by its name and constructs it, so the holder fields are
 * filled before the adapter binds any data. The target field records which holder is attached, and
 * whether it is null decides whether unbind may run.
 */
package com.taltator.flitrack.vts.adapters;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.taltator.trackmyvehicle.vts.R;

public class DigitalPortDetailAdapter$DigitalPortDetailHolder_ViewBinding implements Unbinder {
    private DigitalPortDetailAdapter.DigitalPortDetailHolder target;

    public DigitalPortDetailAdapter$DigitalPortDetailHolder_ViewBinding(DigitalPortDetailAdapter.DigitalPortDetailHolder digitalPortDetailHolder, View view) {
        this.target = digitalPortDetailHolder;
        // Each lookup is a required one: the quoted field description appears in the error
        // ButterKnife raises if the layout lacks the id or holds another widget type.
        digitalPortDetailHolder.tvPortDuration = Utils.findRequiredViewAsType(view, R.id.tvPortDuration, "field 'tvPortDuration'", AppCompatTextView.class);
        digitalPortDetailHolder.ivPortStatus = Utils.findRequiredViewAsType(view, R.id.ivPortStatus, "field 'ivPortStatus'", AppCompatImageView.class);
        digitalPortDetailHolder.tvSourceAddress = Utils.findRequiredViewAsType(view, R.id.tvSourceAddress, "field 'tvSourceAddress'", AppCompatTextView.class);
        digitalPortDetailHolder.tvSourceDateTime = Utils.findRequiredViewAsType(view, R.id.tvSourceDateTime, "field 'tvSourceDateTime'", AppCompatTextView.class);
        digitalPortDetailHolder.tvDestinationAddress = Utils.findRequiredViewAsType(view, R.id.tvDestinationAddress, "field 'tvDestinationAddress'", AppCompatTextView.class);
        digitalPortDetailHolder.tvDestinationDateTime = Utils.findRequiredViewAsType(view, R.id.tvDestinationDateTime, "field 'tvDestinationDateTime'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        DigitalPortDetailAdapter.DigitalPortDetailHolder digitalPortDetailHolder = this.target;
        if (digitalPortDetailHolder != null) {
            // Clearing target is what sends any later unbind call to the exception below.
            this.target = null;
            digitalPortDetailHolder.tvPortDuration = null;
            digitalPortDetailHolder.ivPortStatus = null;
            digitalPortDetailHolder.tvSourceAddress = null;
            digitalPortDetailHolder.tvSourceDateTime = null;
            digitalPortDetailHolder.tvDestinationAddress = null;
            digitalPortDetailHolder.tvDestinationDateTime = null;
            return;
        }
        // Reached only when target is already null, so a second unbind on the same binding fails
        // loudly.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
