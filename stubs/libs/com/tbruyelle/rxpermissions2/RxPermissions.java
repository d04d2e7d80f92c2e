// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), not served here: the class the map
// screens keep a field of, asking whether runtime permissions are held.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;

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
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return Observable.just(false);
            }
        }
        return Observable.just(true);
    }

    /** Emits one Permission for all those asked for: granted only if every one is held. */
    public Observable<Permission> requestEachCombined(String... permissions) {
        return request(permissions).map(granted -> new Permission(String.join(", ", permissions), granted, false));
    }
}
