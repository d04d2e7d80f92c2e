/*
 * Shows a vehicle dashboard of status counts (total, running, stop, idle, inactive, no data,
 * alerts) and routes taps on each tile to a status detail screen or the alert report. onResume and
 * swipe refresh both call fetchDashboardData, whose asynchronous callback copies the counts from
 * the first returned data object into string fields and then pushes them to the text views through
 * updateCounters. onClick reads those same fields, so every tile answers with a no-data message
 * until a fetch has filled it with a non-zero count. firstLoad decides whether a resume sends the
 * full "Open" request or one with null parameters.
 */
package com.taltator.flitrack.vts.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.extra.NetworkUtils;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.trackmyvehicle.vts.R;

import app.network.StatusResponse;
import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.taltator.flitrack.vts.reports.AlertReport;

public class AmbicaDashboard extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
  private View rootView;
  private ProgressBar progressBar;
  private TextView tvTotal, tvMoving, tvStop, tvIdle, tvInactive, tvNoData, tvAlert;
  private SwipeRefreshLayout swipeRefreshLayout;
  private FragmentManager fragmentManager;
  private Bundle bundle;
  @BindView(R.id.vg_dashboard) RelativeLayout vgDashboard;
  /**
   * Counts are kept as the strings the server returns; they start at "0" so hasValue and the alert
   * check treat a tile as empty until a response arrives.
   */
  private String total = "0", moving = "0", stop = "0", idle = "0", inactive = "0", noData = "0", alerts = "0";
  Unbinder unbinder;
  /**
   * Stays true until the first response of any kind and selects which parameters onResume sends.
   */
  private boolean firstLoad = true;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.ambica_dashboard, container, false);
    // One bundle per created view, reused by every openStatusReport call, which overwrites its
    // "status" key each time.
    bundle = new Bundle();
    if (getActivity() != null) {
      ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
      if (actionBar != null)
        actionBar.setTitle(R.string.DASHBOARD);
    }
    // The views and listeners are looked up whenever the fragment is attached, so the later
    // progressBar and counter calls find them set.
    if (getActivity() != null) {
      fragmentManager = getActivity().getSupportFragmentManager();
      AppPreferences.getInstance(getActivity());
      progressBar = rootView.findViewById(R.id.progress_bar);
      tvTotal = rootView.findViewById(R.id.tv_total);
      tvMoving = rootView.findViewById(R.id.tv_running);
      tvIdle = rootView.findViewById(R.id.tv_idle);
      tvStop = rootView.findViewById(R.id.tv_stop);
      tvInactive = rootView.findViewById(R.id.tv_inactive);
      tvNoData = rootView.findViewById(R.id.tvNoData);
      tvAlert = rootView.findViewById(R.id.tv_alert);
      rootView.findViewById(R.id.vg_total).setOnClickListener(this);
      rootView.findViewById(R.id.vg_moving).setOnClickListener(this);
      rootView.findViewById(R.id.vg_idle).setOnClickListener(this);
      rootView.findViewById(R.id.vg_stop).setOnClickListener(this);
      rootView.findViewById(R.id.vg_in_active).setOnClickListener(this);
      rootView.findViewById(R.id.vg_alert).setOnClickListener(this);
      swipeRefreshLayout = rootView.findViewById(R.id.swipeRefresh);
      if (swipeRefreshLayout != null) {
        swipeRefreshLayout.setColorSchemeColors(ResourcesCompat.getColor(getResources(), R.color.mapBlue, null),
                ResourcesCompat.getColor(getResources(), R.color.mapGreen, null),
                ResourcesCompat.getColor(getResources(), R.color.mapYellow, null));
        swipeRefreshLayout.setOnRefreshListener(this);
      }

      // Must run after the listeners above are attached, since it works by removing them.
      disableUnpermittedClicks();
    }

    // ButterKnife fills vgDashboard here; the returned unbinder is released in onDestroyView.
    unbinder = ButterKnife.bind(this, rootView);
    return rootView;
  }

  /**
   * Drops click listeners according to the codes in AppConstants.itemList: without "1243" all six
   * tiles stop responding, and without "1212" only the alert tile does. For example, a list
   * holding "1243" but not "1212" leaves five tiles clickable and the alert tile inert.
   */
  public void disableUnpermittedClicks() {
    if (!AppConstants.itemList.contains("1243")) {
      rootView.findViewById(R.id.vg_total).setOnClickListener(null);
      rootView.findViewById(R.id.vg_moving).setOnClickListener(null);
      rootView.findViewById(R.id.vg_idle).setOnClickListener(null);
      rootView.findViewById(R.id.vg_stop).setOnClickListener(null);
      rootView.findViewById(R.id.vg_in_active).setOnClickListener(null);
      rootView.findViewById(R.id.vg_alert).setOnClickListener(null);
    }
    if (!AppConstants.itemList.contains("1212"))
      rootView.findViewById(R.id.vg_alert).setOnClickListener(null);
  }


  /**
   * True only for a non-null, non-empty value other than "0"; for example "5" gives true, while
   * "0" or "" gives false.
   */
  private boolean hasValue(String value) {
    return value != null && !value.equals("") && !value.equals("0");
  }

  /**
   * Clears the stored vehicle filter, puts the status and the open-from-dashboard flag into the
   * shared bundle, then replaces frame_container with a DashboardDetailFragment. Adding the
   * transaction to the back stack lets back navigation return to this dashboard.
   */
  private void openStatusReport(String status) {
    Fragment fragment = new DashboardDetailFragment();
    getAppPreferences().setVehicleFilter("");
    bundle.putString("status", status);
    bundle.putBoolean(AppConstants.openFromDashboardKey, true);
    fragment.setArguments(bundle);
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.replace(R.id.frame_container, fragment);
    transaction.addToBackStack(null);
    transaction.commit();
  }

  @Override
  public void onClick(View view) {
    // Connectivity is checked once before any tile is handled; the alert tile checks again just
    // before starting its activity.
    if (isInternetAvailable()) {
      switch (view.getId()) {
        case R.id.vg_total:
          if (hasValue(total))
            openStatusReport("TOTAL");
          else AppUtils.showMessage(view, getCurrentContext().getString(R.string.nodata_available));
          break;
        case R.id.vg_alert:
          // The alert tile compares only against "0" rather than using hasValue, so an empty
          // alerts string still opens the report.
          if (alerts.equals("0"))
            AppUtils.showMessage(view, getCurrentContext().getString(R.string.nodata_available));
          else if (isInternetAvailable())
            startActivity(new Intent(getActivity(), AlertReport.class));
          else
            showNoInternetMessage();
          break;
        case R.id.vg_moving:
          if (hasValue(moving))
            openStatusReport("RUNNING");
          else AppUtils.showMessage(view, getCurrentContext().getString(R.string.nodata_available));
          break;
        case R.id.vg_stop:
          if (hasValue(stop))
            openStatusReport("STOP");
          else AppUtils.showMessage(view, getCurrentContext().getString(R.string.nodata_available));
          break;
        case R.id.vg_in_active:
          if (hasValue(inactive))
            openStatusReport("INACTIVE");
          else AppUtils.showMessage(view, getCurrentContext().getString(R.string.nodata_available));
          break;
        case R.id.vg_idle:
          if (hasValue(idle))
            openStatusReport("IDLE");
          else AppUtils.showMessage(view, getCurrentContext().getString(R.string.nodata_available));
          break;
      }
    } else
      showNoInternetMessage();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(false);
  }

  /**
   * to get Dashboard data each time the screen resumes
   */
  @Override
  public void onResume() {
    super.onResume();
    // The first resume sends "Open" with the user id, "Overview" and the sub action; later resumes
    // pass nulls and 0.
    if (isInternetAvailable()) {
      if (firstLoad)
        fetchDashboardData("Open", getAppPreferences().getUserId(), "Overview", 0, getAppPreferences().getSubAction());
      else
        fetchDashboardData(null, null, null, 0, null);
    } else
      showNoInternetMessage();
  }

  /**
   * to get Dashboard data at user refresh action
   */
  @Override
  public void onRefresh() {
    if (isInternetAvailable()) {
      fetchDashboardData("Reset", getAppPreferences().getUserId(), "Overview", 0, getAppPreferences().getSubAction());
    } else
      showNoInternetMessage();
    // The swipe indicator is stopped right away whether or not the request has finished; progress
    // is shown by progressBar instead.
    swipeRefreshLayout.setRefreshing(false);
  }

  /**
   * Calling API to get Dashboard Data
   */
  private void fetchDashboardData(String transAction, String usrId, String screenName, int isSubUser, String clientId) {
    // Made visible before the call is enqueued and hidden again in whichever callback runs.
    progressBar.setVisibility(View.VISIBLE);
    try {
      // The action name "getDashboardData" and the current user id lead the arguments, followed by
      // the transaction, user, screen name, sub-user flag and client id passed in.
      Call<StatusResponse> call = getApiService().toggleTemperatureStatus("getDashboardData", getAppPreferences().getUserId(), null, false,
              transAction, usrId, screenName, isSubUser, clientId);
      call.enqueue(new Callback<StatusResponse>() {
        @Override
        public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
          getAppPreferences().setVehicleFilter("");
          // Set on every response, including unsuccessful ones, so any later resume uses the
          // null-parameter request.
          firstLoad = false;
          // The progress bar is hidden here and in onFailure once the call completes.
          progressBar.setVisibility(View.INVISIBLE);
          Log.e("getDashboardData", "" + String.valueOf(response.body()));
          try {
            StatusResponse responseModel = response.body();
            if (responseModel != null) {
              if (responseModel.result.equals("SUCCESS")) {
                // With an empty data list the counters are still refreshed, showing the previously
                // stored values.
                if (responseModel.data.size() > 0) {
                  // Only the first element is read. Each of the seven keys must be present: a
                  // missing key makes Gson's get return null, and getAsString then throws, which
                  // the catch below absorbs. Fields assigned before that point keep their new
                  // values, and updateCounters is skipped.
                  JsonObject counts = responseModel.data.get(0);
                  moving = counts.get("RUNNING").getAsString();
                  stop = counts.get("STOP").getAsString();
                  inactive = counts.get("INACTIVE").getAsString();
                  idle = counts.get("IDLE").getAsString();
                  noData = counts.get("NODATA").getAsString();
                  total = counts.get("TOTAL").getAsString();
                  alerts = counts.get("ALERTS").getAsString();
                }
                updateCounters();
              } else
                showError(getHostActivity().getString(R.string.oops_something_wrong_server));
            } else
              showError(getHostActivity().getString(R.string.oops_something_wrong_server));
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        @Override
        public void onFailure(Call<StatusResponse> call, Throwable throwable) {
          // On failure the progress bar is hidden and a generic server error is shown, leaving
          // firstLoad unchanged so the next resume repeats the "Open" request.
          Log.e("getDashboardData", "" + throwable.getMessage());
          progressBar.setVisibility(View.INVISIBLE);
          showError(getHostActivity().getString(R.string.oops_something_wrong_server));
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Copies the seven stored strings into their text views; it is called only from the response
   * callback, after the fields are assigned.
   */
  private void updateCounters() {
    tvTotal.setText(total);
    tvMoving.setText(moving);
    tvStop.setText(stop);
    tvIdle.setText(idle);
    tvInactive.setText(inactive);
    tvNoData.setText(noData);
    tvAlert.setText(alerts);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the ButterKnife binding of vgDashboard; a second unbind on the same unbinder throws
    // IllegalStateException.
    unbinder.unbind();
  }
}
