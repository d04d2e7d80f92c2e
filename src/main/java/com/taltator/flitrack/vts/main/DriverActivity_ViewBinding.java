/*
 * Binds DriverActivity's views and wires the back button's click to onViewClicked. unbind clears
 * the fields and removes that listener, so the view no longer calls into the activity.
 */
package com.taltator.flitrack.vts.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.taltator.trackmyvehicle.vts.R;

public class DriverActivity_ViewBinding implements Unbinder {
  private DriverActivity target;

  /**
   * The raw back-button view is kept so unbind can remove its click listener.
   */
  private View fabBackView;

  public DriverActivity_ViewBinding(DriverActivity target, View source) {
    this.target = target;

    target.imgDriver = Utils.findRequiredViewAsType(source, R.id.imgDriver, "field 'imgDriver'", ImageView.class);
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pbProgress'", ProgressBar.class);
    target.tvDriverName = Utils.findRequiredViewAsType(source, R.id.tv_driver_name, "field 'tvDriverName'", TextView.class);
    target.rvDriver = Utils.findRequiredViewAsType(source, R.id.rv_driver, "field 'rvDriver'", RecyclerView.class);
    View view;
    // The view is first looked up as a plain View and then cast; the description names both the
    // field and the method, so an error for a missing id points at both.
    view = Utils.findRequiredView(source, R.id.fab_back, "field 'fabBack' and method 'onViewClicked'");
    target.fabBack = Utils.castView(view, R.id.fab_back, "field 'fabBack'", FloatingActionButton.class);
    fabBackView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable post runs on the main
    // thread, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DriverActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgDriver = null;
    target.pbProgress = null;
    target.tvDriverName = null;
    target.rvDriver = null;
    target.fabBack = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    fabBackView.setOnClickListener(null);
    fabBackView = null;
  }
}
