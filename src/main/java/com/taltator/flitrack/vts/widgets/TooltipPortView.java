/*
 * Live-tracking view for one vehicle port that shows a label chosen from the port name, text
 * coloured by port status, and an icon supplied by the caller. The constructor inflates
 * lay_port_live_tracking and binds its two views through ButterKnife. updatePort then maps the
 * strings to resources and applies them.
 */
package com.taltator.flitrack.vts.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltator.trackmyvehicle.vts.R;

public class TooltipPortView extends RelativeLayout {
    private Context context;

    @BindView(R.id.img_port)
    ImageView imgPort;

    @BindView(R.id.tv_port_name)
    TextView tvPortName;

    public TooltipPortView(Context context) {
        super(context);
        this.context = context;
        // Binding fills imgPort and tvPortName, which updatePort depends on.
        ButterKnife.bind(this, View.inflate(context, R.layout.lay_port_live_tracking, this));
    }

    private String getPortLabel(String portName) {
        // The match ignores case, so "GPS" and "gps" both give R.string.gps. Unknown names give an
        // empty label, and a null name throws.
        switch (portName.toLowerCase()) {
            case "ignition":
                return this.context.getString(R.string.ignition);
            case "ac":
                return this.context.getString(R.string.ac);
            case "gps":
                return this.context.getString(R.string.gps);
            case "door":
                return this.context.getString(R.string.door);
            case "fuel":
                return this.context.getString(R.string.fuel_port);
            case "power":
                return this.context.getString(R.string.power);
            case "seatbelt":
                return this.context.getString(R.string.seatbelt);
            default:
                return "";
        }
    }

    private int getStatusColor(String portStatus) {
        // Returns a colour resource id, which updatePort resolves. "ON" maps to running, "off" to
        // stop, and anything else to nodata.
        switch (portStatus.toLowerCase()) {
            case "on":
                return R.color.running;
            case "off":
                return R.color.stop;
            default:
                return R.color.nodata;
        }
    }

    public void updatePort(String portName, String portStatus, Drawable drawable) {
        try {
            this.tvPortName.setText(this.getPortLabel(portName));
            this.tvPortName.setTextColor(androidx.core.content.ContextCompat.getColor(this.getContext(), this.getStatusColor(portStatus)));
            this.imgPort.setImageDrawable(drawable);
        }
        catch (Exception exception) {
            // A null name or status throws before any view changes, and the exception is only
            // printed.
            exception.printStackTrace();
        }
    }
}
