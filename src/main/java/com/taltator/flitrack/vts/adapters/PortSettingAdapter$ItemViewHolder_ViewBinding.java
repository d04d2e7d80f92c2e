/*
 * Binds the three views of a port row to an ItemViewHolder: the constructor looks each one up by
 * id in the row view and assigns it to the holder's field, and unbind nulls those fields again.
 */
package com.taltator.flitrack.vts.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.taltator.trackmyvehicle.vts.R;

public class PortSettingAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private PortSettingAdapter.ItemViewHolder target;

  public PortSettingAdapter$ItemViewHolder_ViewBinding(PortSettingAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row layout or the view has a
    // different type, and names the field in the message.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_port_name, "field 'tvName'", TextView.class);
    target.handleView = Utils.findRequiredViewAsType(source, R.id.handleView, "field 'handleView'", ImageView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", AppCompatCheckBox.class);
  }

  @Override
  public void unbind() {
    PortSettingAdapter.ItemViewHolder target = this.target;
    // A second unbind throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.handleView = null;
    target.checkbox = null;
  }
}
