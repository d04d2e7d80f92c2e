/*
 * Checks connectivity and tells the user about it. isNetworkAvailable asks ConnectivityManager
 * whether an active network is connected, and isInternetAvailable tries a host name lookup. The
 * two dialog methods report the problem, one of them with a shortcut to system settings. The first
 * two methods are static and need only a Context or Activity, while the other two are called on a
 * NetworkHelper instance.
 */
package com.taltator.flitrack.vts.extra;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.taltator.trackmyvehicle.vts.R;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Objects;

public class NetworkHelper {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline. A network that exists but is still connecting also counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static void showNoConnectionDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyDialogStyle);
        builder.setTitle(activity.getString(R.string.network_connection));
        builder.setMessage(activity.getString(R.string.internet_connection_not_available));
        // The Settings button opens the general system settings screen; the Ok button only
        // dismisses the dialog.
        builder.setPositiveButton(activity.getString(R.string.settings), (dialogInterface, which) -> {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        });
        builder.setNegativeButton(activity.getString(R.string.ok), (dialogInterface, which) -> dialogInterface.dismiss());
        Dialog dialog = builder.create();
        // requireNonNull turns a missing window into an immediate NullPointerException. The
        // wrap-content size is set after create and before show.
        Objects.requireNonNull(dialog.getWindow())
                .setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    // Checks internet access by resolving a public host name
    public boolean isInternetAvailable() {
        boolean equals;
        try {
            // The lookup blocks the calling thread. An InetAddress never equals a String, so the
            // result is true whenever the host resolves and false only when UnknownHostException
            // is thrown. Other exceptions reach the caller.
            equals = InetAddress.getByName("www.google.com").equals("");
        } catch (UnknownHostException e) {
            return false;
        }
        return !equals;
    }

    public void showNoInternetAccessDialog(Context context) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogStyle);
            // Not cancelable, so Back and taps outside do not close it; only the Ok button does.
            // Any failure to build or show the dialog is printed and swallowed.
            builder.setCancelable(false);
            builder.setTitle(context.getString(R.string.network_connection));
            builder.setIcon(R.drawable.alert_licence);
            builder.setMessage(context.getString(R.string.no_internet_access));
            builder.setPositiveButton(context.getString(R.string.ok), (dialogInterface, which) -> dialogInterface.dismiss());
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
