package com.taltator.flitrack.vts.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.taltator.trackmyvehicle.vts.R;

/**
 * Binds and clears the annotated views of Activation.
 */
public class Activation_ViewBinding implements Unbinder {
  private Activation target;

  public Activation_ViewBinding(Activation target, View source) {
    this.target = target;

    target.panelServerName = Utils.findRequiredViewAsType(source, R.id.panel_server_name, "field 'panelServerName'", ViewGroup.class);
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'imgLogo'", ImageView.class);
    target.rgStartUp = Utils.findRequiredViewAsType(source, R.id.rgStartUp, "field 'rgStartUp'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    Activation target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Views are cleared so the finished activity does not keep its view tree.
    target.panelServerName = null;
    target.imgLogo = null;
    target.rgStartUp = null;
  }
}
