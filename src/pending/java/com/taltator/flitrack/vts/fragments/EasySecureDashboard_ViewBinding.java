/*
 * Assigns the EasySecureDashboard fragment's view fields from its layout and clears them again on
 * unbind. Unlike the Eyesline binding, it installs no click listeners. It therefore keeps no view
 * references of its own, and unbind only nulls the fragment's fields.
 */
package com.taltator.flitrack.vts.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltator.trackmyvehicle.vts.R;

public class EasySecureDashboard_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind uses a null here as the already-cleared
     * marker.
     */
    private EasySecureDashboard target;

    public EasySecureDashboard_ViewBinding(EasySecureDashboard target, View source) {
        this.target = target;

        // The panels are bound as plain Views with no type check, while the text and image fields
        // use findRequiredViewAsType, which throws if the view has another class. A missing id
        // throws in either case.
        target.panelRunning = Utils.findRequiredView(source, R.id.panel_running, "field 'panelRunning'");
        target.panelStop = Utils.findRequiredView(source, R.id.panel_stop, "field 'panelStop'");
        target.panelIdle = Utils.findRequiredView(source, R.id.panel_idle, "field 'panelIdle'");
        target.panelInactive = Utils.findRequiredView(source, R.id.panel_inactive, "field 'panelInactive'");
        target.panelNoData = Utils.findRequiredView(source, R.id.panel_no_data, "field 'panelNoData'");
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
        target.panelMain = Utils.findRequiredView(source, R.id.panel_main, "field 'panelMain'");
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        // ivTotal and the four hand icons must be AppCompatImageView in the layout, but ivAlert
        // only needs to be an ImageView.
        target.ivTotal = Utils.findRequiredViewAsType(source, R.id.iv_total, "field 'ivTotal'", AppCompatImageView.class);
        target.ivAlert = Utils.findRequiredViewAsType(source, R.id.iv_alert, "field 'ivAlert'", ImageView.class);
        target.tvAlertCount = Utils.findRequiredViewAsType(source, R.id.tv_alert_count, "field 'tvAlertCount'", TextView.class);
        target.ivHandStop = Utils.findRequiredViewAsType(source, R.id.iv_hand_stop, "field 'ivHandStop'", AppCompatImageView.class);
        target.ivHandIdle = Utils.findRequiredViewAsType(source, R.id.iv_hand_idle, "field 'ivHandIdle'", AppCompatImageView.class);
        target.ivHandNoData = Utils.findRequiredViewAsType(source, R.id.iv_hand_no_data, "field 'ivHandNoData'", AppCompatImageView.class);
        target.ivHandInactive = Utils.findRequiredViewAsType(source, R.id.iv_hand_inactive, "field 'ivHandInactive'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        EasySecureDashboard target = this.target;
        // Calling unbind twice throws rather than nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.panelRunning = null;
        target.panelStop = null;
        target.panelIdle = null;
        target.panelInactive = null;
        target.panelNoData = null;
        target.tvTotal = null;
        target.panelMain = null;
        target.swipeRefresh = null;
        target.ivTotal = null;
        target.ivAlert = null;
        target.tvAlertCount = null;
        target.ivHandStop = null;
        target.ivHandIdle = null;
        target.ivHandNoData = null;
        target.ivHandInactive = null;
    }
}
