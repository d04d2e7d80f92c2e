/*
 * Connects a VehicleServiceInfo to its layout. Each view is found by id and assigned to the
 * fragment's field, and a TextWatcher forwards edits in the search box to onSearch. unbind
 * reverses this by clearing the fields and detaching the watcher.
 */
package com.taltator.flitrack.vts.reports;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.taltator.trackmyvehicle.vts.R;

public class VehicleServiceInfo_ViewBinding implements Unbinder {
  private VehicleServiceInfo target;

  /**
   * Kept together with textWatcher so unbind can remove exactly the listener added here.
   */
  private View searchView;

  private TextWatcher textWatcher;

  public VehicleServiceInfo_ViewBinding(final VehicleServiceInfo target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // Found as a plain View first so the same instance serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.edSearch, "field 'edSearch' and method 'onSearch'");
    target.edSearch = Utils.castView(view, R.id.edSearch, "field 'edSearch'", EditText.class);
    searchView = view;
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged is forwarded; the other two callbacks do nothing.
        target.onSearch(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.rvView = Utils.findRequiredViewAsType(source, R.id.rv_view, "field 'rvView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    VehicleServiceInfo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.edSearch = null;
    target.tvNoData = null;
    target.rvView = null;
    target.swipeRefresh = null;

    ((TextView) searchView).removeTextChangedListener(textWatcher);
    textWatcher = null;
    searchView = null;
  }
}
