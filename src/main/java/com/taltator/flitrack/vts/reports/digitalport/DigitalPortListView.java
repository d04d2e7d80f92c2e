/*
 * A row view for one port in a digital port summary. The constructor inflates the summary layout
 * into this view and binds its child views. setTripData copies the port's name, open and close
 * counts, open and close durations, and a port-number icon into those views. setTripData needs the
 * bound views, so it relies on the constructor having run in full.
 */
package com.taltator.flitrack.vts.reports.digitalport;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltator.flitrack.vts.extra.MarkerIcons;
import com.taltator.flitrack.vts.models.DigitalPortSummaryItem;
import com.taltator.trackmyvehicle.vts.R;

public class DigitalPortListView extends LinearLayout {
    @BindView(R.id.tvPortName)
    AppCompatTextView tvPortName;

    @BindView(R.id.tvOpenCount)
    AppCompatTextView tvOpenCount;

    @BindView(R.id.tvCloseCount)
    AppCompatTextView tvCloseCount;

    @BindView(R.id.tvOpenDuration)
    AppCompatTextView tvOpenDuration;

    @BindView(R.id.tvCloseDuration)
    AppCompatTextView tvCloseDuration;

    @BindView(R.id.iv_port)
    ImageView ivPort;

    private Context context;
    private MarkerIcons iconHelper;


    public DigitalPortListView(Context context) {
        super(context);
        this.context = context;
        View rootView = View.inflate(context, R.layout.lay_digital_port_summry_item, this);

        // Used to map each port number to an icon drawable resource.
        iconHelper = new MarkerIcons(context);
        ButterKnife.bind(this, rootView);
    }

    public void setTripData(DigitalPortSummaryItem.Ports item) {
        tvPortName.setText(item.getPort());
        tvOpenCount.setText(item.getNoOfOpen());
        tvCloseCount.setText(item.getNoOfClose());
        // The icon is a drawable resource id that MarkerIcons chooses from the port number.
        ivPort.setImageResource(iconHelper.portNumberIconResId(item.getPortNo()));

        tvCloseDuration.setText(item.getCloseDuration());
        tvOpenDuration.setText(item.getOpenDuration());
    }
}
