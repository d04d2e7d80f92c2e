/*
 * Feeds a RecyclerView with a list of port events, one row per event showing start and end place
 * and time, a duration and an on or off image. Callers hand over a list with setEvents or empty it
 * with clearEvents, and both redraw the whole list. getItemCount and onBindViewHolder read the
 * same events field, so the row count matches the list in use. onCreateViewHolder inflates the row
 * layout, and the holder's constructor binds its views through ButterKnife before any bind call
 * writes into them.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltator.flitrack.vts.models.DigitalPortDetailItemNew.Events;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

public class DigitalPortDetailAdapter extends RecyclerView.Adapter<DigitalPortDetailAdapter.DigitalPortDetailHolder> {
    private Context context;
    private ArrayList<Events> events;

    public DigitalPortDetailAdapter(Context context) {
        this.context = context;
        events = new ArrayList<>();
    }

    public void setEvents(ArrayList<Events> events) {
        // The caller's list is kept by reference rather than copied, so clearEvents later empties
        // the caller's list as well.
        this.events = events;
        notifyDataSetChanged();
    }

    public void clearEvents() {
        if (events.size() > 0) {
            events.clear();
        }
        // Runs even when the list was already empty, so the view is redrawn in both cases.
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(DigitalPortDetailHolder holder, int position) {
        // The event is looked up by the holder's current adapter position rather than by the
        // position argument.
        Events data = events.get(holder.getAdapterPosition());
        String sourceDateTime = data.getStartTime();
        String destinationDateTime = data.getEndTime();
        String sourceAddress = data.getStartLocation();
        String destinationAddress = data.getEndLocation();
        holder.tvSourceAddress.setText(sourceAddress);
        holder.tvSourceDateTime.setText(sourceDateTime);
        holder.tvDestinationAddress.setText(destinationAddress);
        holder.tvDestinationDateTime.setText(destinationDateTime);
        holder.tvPortDuration.setText(data.getDuration());
        holder.updatePortStatus(holder.getAdapterPosition());
        // The image is chosen from the event's open flag on every bind (true gives bg_port_on,
        // false gives bg_port_off), so a recycled row does not keep the previous event's image.
        int resourceId = data.getIsOpen() ? R.drawable.bg_port_on : R.drawable.bg_port_off;
        holder.ivPortStatus.setImageResource(resourceId);
    }

    @Override
    public DigitalPortDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lay_digital_port_detail, parent, false);
        return new DigitalPortDetailHolder(view);
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    class DigitalPortDetailHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tvPortDuration)
        AppCompatTextView tvPortDuration;
        @BindView(R.id.ivPortStatus)
        AppCompatImageView ivPortStatus;
        @BindView(R.id.tvSourceAddress)
        AppCompatTextView tvSourceAddress;
        @BindView(R.id.tvSourceDateTime)
        AppCompatTextView tvSourceDateTime;
        @BindView(R.id.tvDestinationAddress)
        AppCompatTextView tvDestinationAddress;
        @BindView(R.id.tvDestinationDateTime)
        AppCompatTextView tvDestinationDateTime;

        DigitalPortDetailHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields before any bind call, since onBindViewHolder writes
            // straight into them.
            ButterKnife.bind(this, itemView);
            // The holder itself is the row's click listener.
            itemView.setOnClickListener(this);
        }

        private void updatePortStatus(final int position) {
        }

        @Override
        public void onClick(View view) {
        }

    }


}
