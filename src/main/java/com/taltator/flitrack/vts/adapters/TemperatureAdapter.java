/*
 * Shows one row per TemperatureItems, each with an optional temperature section and an optional
 * battery section. A section is shown only when its string is neither empty nor a single space,
 * and is hidden otherwise. Setting visibility both ways means a recycled row never keeps a section
 * visible from the previous item.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltator.flitrack.vts.models.TemperatureItems;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

public class TemperatureAdapter extends RecyclerView.Adapter<TemperatureAdapter.ViewHolder> {

    private final Context context;
    private ArrayList<TemperatureItems> items;

    public TemperatureAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself and redraws every row.
     */
    public void setItems(ArrayList<TemperatureItems> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TemperatureItems temp = items.get(position);
        // The getters must not return null here. A blank value hides the whole temperature group.
        if (!temp.getTemperature().isEmpty() && !temp.getTemperature().equals(" ")) {
            holder.groupTemperature.setVisibility(View.VISIBLE);
            // Parsing normalizes the text, so "25" becomes 25.0 and prints as "25.0". A
            // non-numeric value throws NumberFormatException.
            double value = Double.parseDouble(temp.getTemperature());
            // A unit of "C" or "c" gets the Celsius degree sign. Any other unit, including an
            // empty one, gets the Fahrenheit sign.
            if (temp.getUnit().equalsIgnoreCase("C"))
                holder.tvTemp.setText(String.valueOf(value).concat(" \u2103"));
            else
                holder.tvTemp.setText(String.valueOf(value).concat(" \u2109"));
            holder.tvTempPort.setText(temp.getTemperaturePort());
        } else
            holder.groupTemperature.setVisibility(View.GONE);

        // A battery value of "80" is shown as "80%", labelled with its battery port text.
        if (!temp.getBattery().isEmpty() && !temp.getBattery().equals(" ")) {
            holder.groupBattery.setVisibility(View.VISIBLE);
            holder.tvBattery.setText(temp.getBattery().concat("%"));
            holder.tvBatteryLabel.setText(temp.getBatteryPort());
        } else
            holder.groupBattery.setVisibility(View.GONE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.lay_temperature, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_temp)
        TextView tvTemp;
        @BindView(R.id.tv_temp_port)
        TextView tvTempPort;
        @BindView(R.id.tvBattery)
        TextView tvBattery;
        @BindView(R.id.tvBatteryLabel)
        TextView tvBatteryLabel;
        @BindView(R.id.groupTemperature)
        Group groupTemperature;
        @BindView(R.id.groupBattery)
        Group groupBattery;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
