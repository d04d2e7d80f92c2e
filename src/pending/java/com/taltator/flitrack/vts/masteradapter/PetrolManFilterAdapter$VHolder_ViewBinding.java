/*
 * Binds the radio button of a PetrolManFilterAdapter view holder, looked up by
 * rb_petrol_man_filter inside source, to its rb field and clears that field on unbind.
 */
package com.taltator.flitrack.vts.masteradapter;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltator.trackmyvehicle.vts.R;

public class PetrolManFilterAdapter$VHolder_ViewBinding implements Unbinder {
    private PetrolManFilterAdapter.VHolder target;

    public PetrolManFilterAdapter$VHolder_ViewBinding(PetrolManFilterAdapter.VHolder target, View source) {
        this.target = target;

        target.rb = Utils.findRequiredViewAsType(source, R.id.rb_petrol_man_filter, "field 'rb'", RadioButton.class);
    }

    @Override
    public void unbind() {
        PetrolManFilterAdapter.VHolder target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rb = null;
    }
}
