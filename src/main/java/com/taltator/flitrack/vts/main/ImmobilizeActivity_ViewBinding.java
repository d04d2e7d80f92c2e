/*
 * Connects ImmobilizeActivity's annotated fields to the views in its inflated layout, and routes
 * clicks on five views to the activity's single onClick. The constructor looks up each view by id,
 * casts it to the field's type, and keeps the clickable views in its own fields. unbind reverses
 * this by clearing the activity's fields and detaching the listeners. The binding must be built
 * after the layout is set, and unbind may run only once.
 */
package com.taltator.flitrack.vts.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.taltator.trackmyvehicle.vts.R;

public class ImmobilizeActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets it to null, which is how a second unbind
     * is detected.
     */
    private ImmobilizeActivity target;

    /**
     * The clickable views are kept here only so that unbind can detach their listeners after the
     * activity's fields are cleared.
     */
    private View imgCloseHistoryView;
    private View btnImbView;
    private View imgImbHistoryView;
    private View btnSecView;
    private View imgSecHistoryView;

    public ImmobilizeActivity_ViewBinding(ImmobilizeActivity target, View source) {
        this.target = target;

        // A required lookup throws if the id is missing from the layout or if the view has another
        // type; the string names the field in that error.
        target.panelHistory = Utils.findRequiredViewAsType(source, R.id.panel_history, "field 'panelHistory'", ViewGroup.class);
        View view;
        // For a clickable view, lookup and cast are split so that the same View can take a
        // listener and be stored for unbind.
        view = Utils.findRequiredView(source, R.id.img_close_history, "field 'imgHistory' and method 'onClick'");
        target.imgHistory = Utils.castView(view, R.id.img_close_history, "field 'imgHistory'", ImageView.class);
        imgCloseHistoryView = view;
        // The debouncing listener drops rapid repeat clicks, so a quick double tap is delivered to
        // onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);

        view = Utils.findRequiredView(source, R.id.btn_imb, "field 'btnImb' and method 'onClick'");
        target.btnImb = Utils.castView(view, R.id.btn_imb, "field 'btnImb'", Button.class);
        btnImbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvImbInactive = Utils.findRequiredViewAsType(source, R.id.tv_imb_inactive, "field 'tvImbInactive'", TextView.class);
        target.tvImmobilize = Utils.findRequiredViewAsType(source, R.id.tv_immobilize, "field 'tvImmobilize'", TextView.class);
        target.tvImbLastSendCommand = Utils.findRequiredViewAsType(source, R.id.tv_imb_last_send_command, "field 'tvImbLastSendCommand'", TextView.class);
        target.tvImbMsg = Utils.findRequiredViewAsType(source, R.id.tv_imb_msg, "field 'tvImbMsg'", TextView.class);
        target.panelImbLastActivity = Utils.findRequiredViewAsType(source, R.id.panel_imb_last_activity, "field 'panelImbLastActivity'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.img_imb_history, "field 'imgImbHistory' and method 'onClick'");
        target.imgImbHistory = Utils.castView(view, R.id.img_imb_history, "field 'imgImbHistory'", ImageView.class);
        imgImbHistoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sec, "field 'btnSec' and method 'onClick'");
        target.btnSec = Utils.castView(view, R.id.btn_sec, "field 'btnSec'", Button.class);
        btnSecView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvSecInactive = Utils.findRequiredViewAsType(source, R.id.tv_sec_inactive, "field 'tvSecInactive'", TextView.class);
        target.tvSecurity = Utils.findRequiredViewAsType(source, R.id.tv_security, "field 'tvSecurity'", TextView.class);
        target.tvSecLastSendCommand = Utils.findRequiredViewAsType(source, R.id.tv_sec_last_send_command, "field 'tvSecLastSendCommand'", TextView.class);
        target.tvSecMsg = Utils.findRequiredViewAsType(source, R.id.tv_sec_msg, "field 'tvSecMsg'", TextView.class);
        target.panelSecLastActivity = Utils.findRequiredViewAsType(source, R.id.panel_sec_last_activity, "field 'panelSecLastActivity'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.img_sec_history, "field 'imgSecHistory' and method 'onClick'");
        target.imgSecHistory = Utils.castView(view, R.id.img_sec_history, "field 'imgSecHistory'", ImageView.class);
        imgSecHistoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The panel containers are bound so that onCreate can hide them according to the intent
        // flags.
        target.panelIMB = Utils.findRequiredViewAsType(source, R.id.panel_IMB, "field 'panelIMB'", ViewGroup.class);
        target.panelSEC = Utils.findRequiredViewAsType(source, R.id.panel_SEC, "field 'panelSEC'", ViewGroup.class);
        target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rvHistory'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        ImmobilizeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.panelHistory = null;
        target.imgHistory = null;
        target.tvNoData = null;
        target.btnImb = null;
        target.tvImbInactive = null;
        target.tvImmobilize = null;
        target.tvImbLastSendCommand = null;
        target.tvImbMsg = null;
        target.panelImbLastActivity = null;
        target.imgImbHistory = null;
        target.btnSec = null;
        target.tvSecInactive = null;
        target.tvSecurity = null;
        target.tvSecLastSendCommand = null;
        target.tvSecMsg = null;
        target.panelSecLastActivity = null;
        target.imgSecHistory = null;
        target.panelIMB = null;
        target.panelSEC = null;
        target.rvHistory = null;
        target.swipeRefreshLayout = null;

        // Removing the listeners stops these views from calling into the activity through the
        // handlers set in the constructor.
        imgCloseHistoryView.setOnClickListener(null);
        imgCloseHistoryView = null;
        btnImbView.setOnClickListener(null);
        btnImbView = null;
        imgImbHistoryView.setOnClickListener(null);
        imgImbHistoryView = null;
        btnSecView.setOnClickListener(null);
        btnSecView = null;
        imgSecHistoryView.setOnClickListener(null);
        imgSecHistoryView = null;
    }
}
