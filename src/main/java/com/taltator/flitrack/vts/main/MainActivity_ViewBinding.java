/*
 * Binder in ButterKnife style. The constructor looks up the required container view and copies
 * each drawer label from string resources into MainActivity's fields. unbind then releases the
 * binding, and it can run only once.
 */
package com.taltator.flitrack.vts.main;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltator.trackmyvehicle.vts.R;

/**
 * Binds the container view and the drawer labels of MainActivity.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when containerMain is missing or is not a ViewGroup, naming
    // the field in the message.
    target.containerMain = Utils.findRequiredViewAsType(source, R.id.containerMain, "field 'containerMain'", ViewGroup.class);

    // The labels come from the source view's context, so they follow that context's locale and
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.LIVE_TRACKING = res.getString(R.string.LIVE_TRACKING);
    target.VEHICLE_STATUS = res.getString(R.string.VEHICLE_STATUS);
    target.TRAVEL_SUMMARY = res.getString(R.string.TRAVEL_SUMMARY);
    target.DAILY_TRAVEL_DETAIL = res.getString(R.string.DAILY_TRAVEL_DETAIL);
    target.STOPPAGE_SUMMARY = res.getString(R.string.STOPPAGE_SUMMARY);
    target.ALERT = res.getString(R.string.ALERT);
    target.DISTANCE_SUMMARY = res.getString(R.string.DISTANCE_SUMMARY);
    target.SUPPORT = res.getString(R.string.SUPPORT);
    target.GPS_DEVICE = res.getString(R.string.GPS_DEVICE);
    target.RF_ID_REPORT = res.getString(R.string.RF_ID_REPORT);
    target.TAG_LINE = res.getString(R.string.tag_line);
    target.FUEL_GRAPH = res.getString(R.string.FUEL_GRAPH);
    target.WEAPON_TRACKING = res.getString(R.string.WEAPON_TRACKING);
    target.LOG_OUT = res.getString(R.string.log_out);
    target.SYSTEM_LOG = res.getString(R.string.SYSTEM_LOG);
    target.DEVICE_SETTINGS = res.getString(R.string.DEVICE_SETTINGS);
    target.TEMPERATURE_REPORT = res.getString(R.string.TEMPERATURE_REPORT);
    target.SETTINGS = res.getString(R.string.SETTINGS);
    target.PRIVACY_POLICY = res.getString(R.string.PRIVACY_POLICY);
    target.DASHBOARD = res.getString(R.string.DASHBOARD);
    target.DIGITAL_PORT_SUMMARY = res.getString(R.string.DIGITAL_PORT_SUMMARY);
    target.NEAR_BY_VEHICLE = res.getString(R.string.near_by_vehicle);
    target.REPORT_HOME = res.getString(R.string.reports);
    target.MACHINE_SUMMARY = res.getString(R.string.MACHINE_SUMMARY);
    target.RAILWAY_EMPLOYEE_REPORT = res.getString(R.string.RAILWAY_EMPLOYEE_REPORT);
    target.PATROL_MAN_REPORT = res.getString(R.string.PATROL_MAN_REPORT);
    target.GEOFENCE_TRIP = res.getString(R.string.GEOFENCE_TRIP_SUMMARY);
    target.EXPIRY_LOG_REPORT = res.getString(R.string.vehicle_expiry);
    target.ESTIMATED_FUEL = res.getString(R.string.ESTIMATE_FUEL);
    target.ANNOUNCEMENT_DETAIL = res.getString(R.string.ANNOUNCEMENT_DETAIL);
  }

  @Override
  public void unbind() {
    // Copying target to a local and then nulling the field makes a second unbind throw
    // IllegalStateException instead of passing silently.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view is released; the label strings stay on the activity, since they hold no view.
    target.containerMain = null;
  }
}
