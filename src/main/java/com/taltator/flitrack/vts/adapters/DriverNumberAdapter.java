/*
 * Shows a list of phone-number strings in a RecyclerView, one lay_driver row each, and opens the
 * phone dialer with a row's number when that row is tapped. The adapter keeps the caller's list
 * itself, so the row count and texts follow whatever that list holds when RecyclerView next binds.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

public class DriverNumberAdapter extends RecyclerView.Adapter<DriverNumberAdapter.DriverViewHolder> {
    private final ArrayList<String> driverNumbers;
    private Context context;

    public DriverNumberAdapter(Context context, ArrayList<String> driverNumbers) {
        this.context = context;
        this.driverNumbers = driverNumbers;
    }

    /**
     * Reads the number by the holder's adapter position at tap time, so a row that has moved since
     * it was bound still dials its own entry. ACTION_DIAL only fills in the dialer, e.g.
     * "tel:12345", and places no call. FLAG_ACTIVITY_NEW_TASK lets the start work when context is
     * not an Activity.
     */
    private void dialNumber(DriverViewHolder holder, View v) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + driverNumbers.get(holder.getAdapterPosition())));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    public void onBindViewHolder(DriverViewHolder holder, int position) {
        holder.driverNumberText.setText(driverNumbers.get(position));
        // The listener is set again on every bind, so a recycled row never keeps the previous
        // item's handler.
        holder.itemView.setOnClickListener(v -> dialNumber(holder, v));
    }

    @Override
    public DriverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.lay_driver, parent, false);
        return new DriverViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return driverNumbers.size();
    }

    class DriverViewHolder extends RecyclerView.ViewHolder {
        TextView driverNumberText;

        DriverViewHolder(View itemView) {
            super(itemView);
            driverNumberText = itemView.findViewById(R.id.tvDriverNo);

        }

    }
}
