/*
 * Binds the four views of SupportContactActivity: the WebView, the refresh layout, the toolbar and
 * the theme panel. The constructor finds each by its id through ButterKnife's required-view
 * lookup, which fails if the layout lacks one. The binding keeps the activity as its target.
 * unbind sets every bound field and the target to null, and throws IllegalStateException if the
 * bindings were already cleared, so it can succeed only once.
 */
package com.taltator.flitrack.vts.main;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltator.trackmyvehicle.vts.R;

public class SupportContactActivity_ViewBinding implements Unbinder {
    private SupportContactActivity target;

    public SupportContactActivity_ViewBinding(SupportContactActivity supportContactActivity, View view) {
        this.target = supportContactActivity;
        supportContactActivity.wvSupportContact = Utils.findRequiredViewAsType(view, R.id.wvSupportContact, "field 'wvSupportContact'", WebView.class);
        supportContactActivity.swipeSupportContact = Utils.findRequiredViewAsType(view, R.id.swipe_support_contact, "field 'swipeSupportContact'", SwipeRefreshLayout.class);
        supportContactActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        supportContactActivity.panelTheme = Utils.findRequiredView(view, R.id.panelTheme, "field 'panelTheme'");
    }

    @Override
    public void unbind() {
        SupportContactActivity supportContactActivity = this.target;
        if (supportContactActivity != null) {
            this.target = null;
            supportContactActivity.wvSupportContact = null;
            supportContactActivity.swipeSupportContact = null;
            supportContactActivity.toolbar = null;
            supportContactActivity.panelTheme = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
