/*
 * Lists tracked vehicles in a RecyclerView, each row showing the vehicle number and an icon that
 * MarkerIcons picks from the vehicle type and status. The list is replaced with setItems, emptied
 * with clearItems, or narrowed with retainExistingItems. A tap on a row looks up the
 * LiveTrackingItem at that position and hands it to the listener given to setOnItemClickListener.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltator.flitrack.vts.extra.MarkerIcons;
import com.taltator.flitrack.vts.models.LiveTrackingItem;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

public class LiveTrackingVehicleListAdapter extends RecyclerView.Adapter<LiveTrackingVehicleListAdapter.ViewHolder>{
    private ArrayList<LiveTrackingItem> items = new ArrayList<>();
    private ArrayList<LiveTrackingItem> displayedItems = new ArrayList<>();
    private MarkerIcons iconHelper;

    public LiveTrackingVehicleListAdapter(Context context) {

        iconHelper = new MarkerIcons(context);
    }
    public void setItems(ArrayList<LiveTrackingItem> items) {
        this.items = items;
        // Both fields point at the same list, and it is the caller's list, so clearItems empties
        // the caller's list too.
        displayedItems = items;
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        displayedItems.clear();
        notifyDataSetChanged();
    }
    public LiveTrackingItem getItem(int index ) {
        return items.get(index);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        LiveTrackingItem item = items.get(viewHolder.getAdapterPosition());
        viewHolder.tvVehicleNumber.setText(item.getVehicleNumber());
        iconHelper.setVehicleIcon(viewHolder.imgVehicle,
                item.getVehicleType(), item.getVehicleStatus() );

    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.lay_live_track_vehicle, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, so an id names a slot in the list, not a vehicle.
        return i;
    }
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(LiveTrackingItem item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps only the vehicles from currentVehicles whose id is already listed, taking the new
     * object for each. Vehicles not yet shown are dropped, and the order follows currentVehicles.
     * Example: shown ids 1, 2, 3 and current ids 3, 4, 1 give a list holding 3 then 1.
     */
    public void retainExistingItems(ArrayList<LiveTrackingItem> currentVehicles) {
        ArrayList<LiveTrackingItem> updatedItems = new ArrayList<>();

        for (LiveTrackingItem apiItem : currentVehicles) {
            for (LiveTrackingItem existingItem : items) {
                if (apiItem.getVehicleId() == existingItem.getVehicleId()) {
                    updatedItems.add(apiItem); // keep updated version if it exists
                    break;
                }
            }
        }

        // The old list is emptied in place before the new one is set, so any other holder of that
        // list sees it empty.
        clearItems();
        setItems(updatedItems);
    }



    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView (R.id.img_vehicle)
        ImageView imgVehicle;

        @BindView (R.id.tv_vehicle_number)
        TextView tvVehicleNumber;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(v -> onItemClicked(v));
        }

        private void onItemClicked(final View v) {

            if (listener != null) {

                final int pos = getAdapterPosition();

                // NO_POSITION comes back when the row was removed or the data changed and has not
                // yet been laid out; such taps are ignored.
                if (pos != RecyclerView.NO_POSITION) {
                    listener.onItemClick(getItem(pos));
                }

            }

        }
    }

}
