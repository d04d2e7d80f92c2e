/*
 * Lists the trips of a playback in a RecyclerView, one card per trip, and hands the tapped trip to
 * a listener when its play icon is pressed. Each card shows the trip's number, times, addresses,
 * driver, duration, distance, average speed and alert count. The trip list is replaced through
 * setTrips or emptied through clearTrips, and each is followed by a full rebind. Binding is done
 * inside TripViewHolder, which reads the outer list at its own adapter position.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.flitrack.vts.models.TripWisePlaybackItem;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

public final class TripPlaybackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference from setTrips, so clearTrips empties the caller's list as well.
     */
    private ArrayList<TripWisePlaybackItem.Trip> trips;
    private TripClickListener clickListener;
    private final Context                        context;

    public TripPlaybackAdapter(@NonNull Context context,
                               @NonNull TripClickListener iPlaybackTripClickListener) {
        this.context = context;
        trips = new ArrayList<>();
        clickListener = iPlaybackTripClickListener;
    }

    public void setTrips(@NonNull final ArrayList<TripWisePlaybackItem.Trip> alTripData) {
        trips = alTripData;
        notifyDataSetChanged();
    }

    public void clearTrips() {
        trips.clear();
        notifyDataSetChanged();
    }

    @NonNull
    public String getStartDate2(int position) {
        // Returns "" when there are no trips; with a non-empty list, the position must still be in
        // range or get throws.
        return trips.size() > 0 ? trips.get(position).getStartDate() : "";
    }

    @NonNull
    public TripWisePlaybackItem.Trip getTrip(int position) {
        return trips.get(position);
    }

    @Override
    public int getItemCount() {
        return trips.size();
    }

    /**
     * The position argument is not passed on; the holder looks up its trip through
     * getAdapterPosition instead.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TripViewHolder) holder).bindTrip();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lay_playback_trip_item, parent, false);
        return new TripViewHolder(view);
    }

    public interface TripClickListener {
        void onTripClick(TripWisePlaybackItem.Trip trip);
    }

    public final class TripViewHolder extends RecyclerView.ViewHolder {

        public TripViewHolder(@NonNull View itemView) {
            super(itemView);
        }


        public void bindTrip() {
            // During onBindViewHolder the adapter position equals the position being bound.
            final TripWisePlaybackItem.Trip trip = trips.get(getAdapterPosition());
            AppCompatTextView tvTripCount=itemView.findViewById(R.id.tvTripCount);
            // Trip numbers are 1-based: position 0 shows "1" and position 4 shows "5".
            tvTripCount.setText(String.valueOf(getAdapterPosition() + 1));
            AppCompatTextView tvTripStartEndTime=itemView.findViewById(R.id.tvTripStartEndTime);
            // Start and end time are shown in one view, joined by a single space.
            tvTripStartEndTime.setText(trip.getStartTime() + " " + trip.getEndTime());
          AppCompatTextView  tvSourceAddress=itemView.findViewById(R.id.tvSourceAddress);
            tvSourceAddress.setText(trip.getStartLocation());
            AppCompatTextView tvDestinationAddress=itemView.findViewById(R.id.tvDestinationAddress);
            tvDestinationAddress.setText(trip.getEndLocation());
            AppCompatTextView tvDriverName=itemView.findViewById(R.id.tvDriverName);
            tvDriverName.setText(trip.getDriverInfo());
            AppCompatTextView tvRunningValue=itemView.findViewById(R.id.tvRunningValue);
            tvRunningValue.setText(trip.getTotalDuration());
            AppCompatTextView tvDistanceValue=itemView.findViewById(R.id.tvDistanceValue);
            // String.valueOf turns each numeric value into text; an int passed straight to setText
            // would be read as a string resource id.
            tvDistanceValue.setText(String.valueOf(trip.getTotalDistance()));
            AppCompatTextView tvAvgSpeedValue=itemView.findViewById(R.id.tvAvgSpeedValue);
            tvAvgSpeedValue.setText(String.valueOf(trip.getAvgSpeed()));
            AppCompatTextView tvAlertValue=itemView.findViewById(R.id.tvAlertValue);
            tvAlertValue.setText(String.valueOf(trip.getNoOfAlert()));
                  AppCompatImageView ivPlay=itemView.findViewById(R.id.ivPlay);
            // The listener captures the trip looked up in this bind, and a new listener replaces
            // the old one each time the holder is rebound.
            ivPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No null check is made here; the listener comes from the constructor, where
                    // it is marked NonNull.
                    clickListener.onTripClick(trip);
                }
            });

        }
    }

}
