/*
 * Binds a DrawerAdapter.VHDrawer to its drawer row. It finds the image view by imgDrawer and
 * stores the text view with id txtDrawer in the field tvDrawer. unbind nulls both fields and the
 * target, and throws IllegalStateException if the binding was already cleared.
 */
package com.taltator.flitrack.vts.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.taltator.trackmyvehicle.vts.R;

public class DrawerAdapter$VHDrawer_ViewBinding implements Unbinder {
    private DrawerAdapter.VHDrawer target;

    public DrawerAdapter$VHDrawer_ViewBinding(DrawerAdapter.VHDrawer vHDrawer, View view) {
        this.target = vHDrawer;
        vHDrawer.imgDrawer = Utils.findRequiredViewAsType(view, R.id.imgDrawer, "field 'imgDrawer'", ImageView.class);
        vHDrawer.tvDrawer = Utils.findRequiredViewAsType(view, R.id.txtDrawer, "field 'tvDrawer'", TextView.class);
    }

    @Override
    public void unbind() {
        DrawerAdapter.VHDrawer vHDrawer = this.target;
        if (vHDrawer != null) {
            this.target = null;
            vHDrawer.imgDrawer = null;
            vHDrawer.tvDrawer = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
