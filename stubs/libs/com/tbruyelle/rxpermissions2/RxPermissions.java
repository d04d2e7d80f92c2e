// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), not served here: the class the map
// screens keep a field of, asking whether runtime permissions are held; the document screen asks
// for each permission (or all together) and is told whether it is held.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;

import android.app.Activity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;

public class RxPermissions {
    private final Context context;

    public RxPermissions(FragmentActivity activity) {
        this.context = activity;
    }

    public RxPermissions(Fragment fragment) {
        this.context = fragment.requireContext();
    }

    /** Emits whether every permission asked for is held. */
    public Observable<Boolean> request(String... permissions) {
        // Checks only, with no request: RxPermissions would show the system dialog for permissions
        // not held, but here one missing permission emits false at once.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return Observable.just(false);
            }
        }
        return Observable.just(true);
    }

    /** One answer per permission: held or not, and whether the system would still explain it. */
    public Observable<Permission> requestEach(String... permissions) {
        Permission[] answers = new Permission[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            // Read from the current state alone; unlike RxPermissions, no system dialog is shown.
            answers[i] = new Permission(permissions[i], granted(permissions[i]), rationale(permissions[i]));
        }
        return Observable.fromArray(answers);
    }

    /** One answer for all: held only if every one is held. */
    public Observable<Permission> requestEachCombined(String... permissions) {
        boolean granted = true, rationale = false;
        for (String permission : permissions) {
            granted &= granted(permission);
            rationale |= rationale(permission);
        }
        return Observable.just(new Permission(String.join(", ", permissions), granted, rationale));
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean rationale(String permission) {
        return context instanceof Activity && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
    }
}
