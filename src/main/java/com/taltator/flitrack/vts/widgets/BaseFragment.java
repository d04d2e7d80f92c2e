/*
 * Base class for the app's fragments that bundles shared helpers: stored preferences, an API
 * service, network checks, toasts, a modal loading dialog and RxJava subscription tracking.
 * onAttach builds the host reference, preferences, dialog and CompositeDisposable, so most helpers
 * depend on it having run first. onDestroy disposes every subscription handed to addDisposable.
 * showError hides the loading dialog and falls back to a generic server message when given no
 * text. The later members are alternate names that forward to these core helpers.
 */
package com.taltator.flitrack.vts.widgets;

import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.network.ApiService;
import app.network.MyRetrofit;
import app.presenter.PresenterView;

import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.extra.NetworkUtils;
import com.taltator.trackmyvehicle.vts.R;

public abstract class BaseFragment extends Fragment implements PresenterView {
    private AppPreferences preferences;
    protected FragmentActivity activity;

    /**
     * Created in onAttach and disposed in onDestroy; it holds every subscription passed to
     * addDisposable.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Created once per attach and shared by every show or hide call, so at most one loading dialog
     * exists per fragment.
     */
    private LoadingDialog loadingDialog;

    public AppPreferences getAppPreferences() {
        return this.preferences;
    }

    public FragmentActivity getHostActivity() {
        return this.activity;
    }

    public ApiService getApiService() {
        // Builds a new ApiService proxy on each call, using the host from getActivity() rather
        // than the activity field cached in onAttach.
        return MyRetrofit.getRetrofit(getActivity()).create(ApiService.class);
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(this.activity);
    }

    public void showMessage(String s) {
        AppUtils.showMessage(this.activity, s);
    }

    public void showServerError() {
        // Shows the same string as showDefaultError; both read the host cached in onAttach.
        showToast(getHostActivity().getString(R.string.oops_something_wrong_server));
    }

    @Override
    public void hideLoading() {
        setLoadingVisible(false);
    }

    public void showToast(String message) {
        try {
            // 0 is Toast.LENGTH_SHORT. Any exception thrown while building or showing the toast is
            // printed and swallowed, so the caller never sees it.
            Toast.makeText(this.activity, message, 0).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showNoInternetDialog() {
        NetworkUtils.showNoInternetDialog(getHostActivity());
    }

    public void showDefaultError() {
        showToast(this.activity.getString(R.string.oops_something_wrong_server));
    }

    @Override
    public void showError(String message) {
        // The dialog is dismissed in both branches; for example showError("") hides loading and
        // then shows the default server message.
        hideLoading();
        if (message == null || message.isEmpty()) {
            showDefaultError();
        } else {
            showToast(message);
        }
    }

    public void showLoading() {
        setLoadingVisible(true);
    }

    public void setLoadingVisible(boolean visible) {
        try {
            // The dialog is only shown or dismissed when its current state differs, so repeated
            // show or hide calls are no-ops. Before onAttach loadingDialog is null, and the
            // resulting exception is printed instead.
            if (!visible && this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            } else if (visible && !this.loadingDialog.isShowing()) {
                this.loadingDialog.show();
            }
        } catch (Exception er) {
            er.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        // The cast requires a FragmentActivity host; any other Context throws ClassCastException.
        // All fields are set before super.onAttach runs.
        this.activity = (FragmentActivity) context;
        this.preferences = new AppPreferences(getActivity());
        this.loadingDialog = new LoadingDialog(getHostActivity(), R.style.CustomDialogTheme);
        // Each attach replaces the container, so an attach after an earlier onDestroy starts with
        // a fresh, undisposed one.
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        // After dispose, a CompositeDisposable disposes anything added later at once, so
        // addDisposable calls past this point cancel their work immediately.
        this.disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void addDisposable(io.reactivex.disposables.Disposable disposable) {
        // Throws NullPointerException if called before onAttach has created the container.
        this.disposables.add(disposable);
    }

    @Override
    public void showNoData() {
    }

    /** As BaseActivity.openAppSettings: the app's system details page, to grant permissions denied earlier. */
    public void openAppSettings() {
        android.content.Intent intent = new android.content.Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(android.content.Intent.CATEGORY_DEFAULT);
        // The package: URI opens the settings entry for this app's own package.
        intent.setData(android.net.Uri.parse("package:" + this.activity.getPackageName()));
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
        // The toast follows the launch and shows the permission hint string.
        showToast(getString(R.string.permission_application));
    }

    public void setToolbarTitle(String title) {
        if (getActivity() != null) {
            // The cast assumes an AppCompatActivity host. The null checks cover a detached
            // fragment and a host with no support action bar.
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        }
    }

    public void setToolbarSubtitle(String title) {
        if (getActivity() != null) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setSubtitle(title);
            }
        }
    }

    // Other names the screens call the members above by.

    public FragmentActivity getMyContext() {
        return getHostActivity();
    }

    public AppPreferences getAppHelper() {
        return getAppPreferences();
    }

    public boolean isInternetAvailable() {
        return isNetworkAvailable();
    }

    public void showNoInternetMessage() {
        showNoInternetDialog();
    }

    public void setLoading(boolean visible) {
        setLoadingVisible(visible);
    }

    public FragmentActivity getActivityContext() {
        return getHostActivity();
    }

    public FragmentActivity getMContext() {
        return getHostActivity();
    }

    public AppPreferences getSession() {
        return getAppPreferences();
    }

    public AppPreferences getSessionHelper() {
        return getAppPreferences();
    }

    public AppPreferences getHelper() {
        return getAppPreferences();
    }

    public AppPreferences getPrefs() {
        return getAppPreferences();
    }

    public FragmentActivity getAppContext() {
        return getHostActivity();
    }

    public FragmentActivity getBaseActivity() {
        return getHostActivity();
    }

    public FragmentActivity getCurrentContext() {
        return getHostActivity();
    }

    public FragmentActivity getHostContext() {
        return getHostActivity();
    }

    public FragmentActivity getFragmentContext() {
        return getHostActivity();
    }

    public boolean isConnected() {
        return isNetworkAvailable();
    }

    public FragmentActivity getBaseContext() {
        return getHostActivity();
    }

    public AppPreferences getSettings() {
        return getAppPreferences();
    }

    public boolean isSessionActive() {
        // Returns the network check result, the same value as isNetworkAvailable.
        return isNetworkAvailable();
    }

    public void setProgressVisible(boolean visible) {
        setLoadingVisible(visible);
    }

    public void showProgress(boolean visible) {
        // Forwards the flag as is, so showProgress(false) hides the dialog.
        setLoadingVisible(visible);
    }

    public void makeToast(String message) {
        showToast(message);
    }

    public void showNoConnection() {
        showNoInternetDialog();
    }

    public void showNoInternet() {
        showNoInternetDialog();
    }

    public void showErrorMessage() {
        showServerError();
    }
}
