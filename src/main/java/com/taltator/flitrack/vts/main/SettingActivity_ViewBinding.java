/*
 * Binds eight views of SettingActivity in the constructor and clears them in unbind; binding and
 * unbinding each happen once, in that order.
 */
package com.taltator.flitrack.vts.main;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltator.trackmyvehicle.vts.R;

/**
 * View binder for SettingActivity. Each view is required, and a missing id fails at bind time
 * with the field name in the message.
 */
public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    public SettingActivity_ViewBinding(SettingActivity settingActivity, View view) {
        this.target = settingActivity;
        // findRequiredView needs only the id to exist, while the AsType variant also checks the
        // view's class, so changing a view's type in the layout fails here.
        settingActivity.panelPermission = Utils.findRequiredViewAsType(view, R.id.panelPermission, "field 'panelPermission'", RelativeLayout.class);
        settingActivity.panelSupportContact = Utils.findRequiredViewAsType(view, R.id.panelSupportContact, "field 'panelSupportContact'", RelativeLayout.class);
        settingActivity.lineSupportContact = Utils.findRequiredView(view, R.id.lineSupportContact, "field 'lineSupportContact'");
        settingActivity.viewChangePwd = Utils.findRequiredView(view, R.id.view_change_pwd, "field 'viewChangePwd'");
        settingActivity.lineStartUp = Utils.findRequiredView(view, R.id.line_start_up, "field 'lineStartUp'");
        settingActivity.panelParking = Utils.findRequiredViewAsType(view, R.id.panel_parking, "field 'panelParking'", RelativeLayout.class);
        settingActivity.tvAppVersion = Utils.findRequiredViewAsType(view, R.id.tv_app_version, "field 'tvAppVersion'", TextView.class);
        settingActivity.tvStartUp = Utils.findRequiredViewAsType(view, R.id.tvStartUp, "field 'tvStartUp'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // A non-null target means the bindings are still live. unbind nulls target first, so a
        // second call reaches the throw.
        SettingActivity settingActivity = this.target;
        if (settingActivity != null) {
            this.target = null;
            // All eight fields are cleared, so the activity holds no view after unbind.
            settingActivity.panelPermission = null;
            settingActivity.panelSupportContact = null;
            settingActivity.lineSupportContact = null;
            settingActivity.viewChangePwd = null;
            settingActivity.lineStartUp = null;
            settingActivity.panelParking = null;
            settingActivity.tvAppVersion = null;
            settingActivity.tvStartUp = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
