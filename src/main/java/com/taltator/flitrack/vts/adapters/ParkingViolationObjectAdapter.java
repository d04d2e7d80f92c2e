/*
 * Shows a plain list of parking object details, one row per detail, each showing the object
 * number. setItems replaces the list and redraws every row. There is no filtering or click
 * handling, and the Context passed to the constructor is not kept.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltator.flitrack.vts.roomdatabase.parking.ParkingObjectDetail;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;
import java.util.List;

public class ParkingViolationObjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ParkingObjectDetail> items;
    private List<ParkingObjectDetail> originalItems;

    public ParkingViolationObjectAdapter(Context context) {
        this.items = new ArrayList<>();
        new ArrayList<>();
    }

    public void setItems(List<ParkingObjectDetail> items) {
        // The given list is kept as it is, so it must not be null: getItemCount calls size on it.
        // Changes made to it later show only after the next notify.
        this.items = items;
        originalItems = items;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are reused only at the position they were
        // created for.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((VHNormal) holder).bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lay_parking_violation_object_item, parent, false);
        return new VHNormal(view);
    }

    class VHNormal extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_object_no)
        AppCompatTextView tvObjectNo;

        VHNormal(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(int position) {
            // Reads the list set by setItems; position must be below its size.
            ParkingObjectDetail detail = items.get(position);
            tvObjectNo.setText(detail.getObjectNumber());
        }


    }
}
