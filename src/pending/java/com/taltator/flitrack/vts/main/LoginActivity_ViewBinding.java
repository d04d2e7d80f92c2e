package com.taltator.flitrack.vts.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.taltator.trackmyvehicle.vts.R;

/**
 * Binds the login screen. The change-server view and the connected-to label may be absent from the
 * layout; the other views are required.
 */
public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View tvChangeServerView;
    private View btnLoginView;

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        View view;
        target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", ViewGroup.class);
        target.tvConnectedTo = Utils.findOptionalViewAsType(source, R.id.tv_connected_to, "field 'tvConnectedTo'", TextView.class);
        // findViewById is used because this view is optional, so a missing view leaves
        // tvChangeServer null instead of failing.
        view = source.findViewById(R.id.tv_change_server);
        target.tvChangeServer = Utils.castView(view, R.id.tv_change_server, "field 'tvChangeServer'", TextView.class);
        // The click handler is attached only when the view exists, and unbind checks for null to
        // match.
        if (view != null) {
            tvChangeServerView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClickChangeServer();
                }
            });
        }
        target.tvForgotPassword = Utils.findRequiredViewAsType(source, R.id.tvForgotPassword, "field 'tvForgotPassword'", TextView.class);
        target.relativeLogin = Utils.findOptionalViewAsType(source, R.id.relativeLogin, "field 'relativeLogin'", RelativeLayout.class);
        target.imgLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'imgLogo'", ImageView.class);
        target.panelChangeServer = Utils.findRequiredViewAsType(source, R.id.linearLayout3, "field 'panelChangeServer'", LinearLayout.class);
        // The login button is looked up only to attach its click handler; no field holds it.
        view = Utils.findRequiredView(source, R.id.btnLogin, "method 'btnLogin'");
        btnLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnLogin();
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cardView = null;
        target.tvConnectedTo = null;
        target.tvChangeServer = null;
        target.tvForgotPassword = null;
        target.relativeLogin = null;
        target.imgLogo = null;
        target.panelChangeServer = null;

        if (tvChangeServerView != null) tvChangeServerView.setOnClickListener(null);
        tvChangeServerView = null;
        btnLoginView.setOnClickListener(null);
        btnLoginView = null;
    }
}
