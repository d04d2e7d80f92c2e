/*
 * Lists the permissions in the app's own manifest. For each requested name it asks PackageManager
 * for a readable label and description, records the current grant state, and hands the list to
 * PermissionAdapter. Tapping any row opens the app settings.
 */
package com.taltator.flitrack.vts.main;

import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.flitrack.vts.adapters.PermissionAdapter;
import com.taltator.flitrack.vts.models.PermissionItem;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

/** Lists the permissions the app asks for, each with whether it is granted. */
public class PermissionActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        initToolbar();
        showBackButton();
        ArrayList<PermissionItem> items = new ArrayList<>();
        PackageManager pm = getPackageManager();
        try {
            for (String name : pm.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions) {
                // These are the defaults when the system knows no such permission, such as a
                // custom one: the raw name as the label and an empty description.
                CharSequence label = name, description = "";
                try {
                    PermissionInfo info = pm.getPermissionInfo(name, 0);
                    label = info.loadLabel(pm);
                    // loadDescription can return null, which the PermissionItem call below turns
                    // into an empty string.
                    description = info.loadDescription(pm);
                } catch (PackageManager.NameNotFoundException e) {
                    // not described by the system: shown by its name
                }
                // checkSelfPermission gives PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1).
                items.add(new PermissionItem(label.toString(), description == null ? "" : description.toString(),
                        ContextCompat.checkSelfPermission(this, name)));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The position is ignored, so every row leads to the same settings screen.
        PermissionAdapter adapter = new PermissionAdapter(position -> openAppSettings());
        RecyclerView list = findViewById(R.id.rv_permission);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        adapter.setPermissions(items);
    }
}
