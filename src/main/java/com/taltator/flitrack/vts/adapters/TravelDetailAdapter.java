/*
 * Feeds a list widget with one lay_traveldetail row per TravelItem, showing its company, date,
 * distance with a shared unit label, running, idle, stop and inactive values, average and max
 * values and alert value. Callers push data through updateData, which also sets the unit used by
 * every row, and empty it through clearData; both trigger a redraw. Rows are recycled with a
 * holder kept in the view's tag, so the eleven id lookups happen once per inflated view rather
 * than once per bind.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltator.flitrack.vts.models.TravelItem;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

public class TravelDetailAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<TravelItem> travelItems;
    /**
     * Null until the first updateData call; the same value goes into every row's unit label.
     */
    private String distanceUnit;

    public TravelDetailAdapter(Context context1) {
        context = context1;
        travelItems = new ArrayList<>();
    }

    /**
     * Keeps the given list object, not a copy, so later edits by the caller appear after the next
     * notify, and clearData empties the caller's own list.
     */
    public void updateData(ArrayList<TravelItem> travelItems1, String DistanceUnit) {
        distanceUnit = DistanceUnit;
        travelItems = travelItems1;
        notifyDataSetChanged();
    }


    public void clearData() {
        travelItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return travelItems.size();
    }

    @Override
    public Object getItem(int i) {
        return travelItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids shift whenever items are added or removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TravelDetailViewHolder holder;
        // A null convertView means no recycled row is available: inflate one and cache its
        // TextViews in a holder stored as the tag. Otherwise the cached holder is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lay_traveldetail, parent, false);
            holder = new TravelDetailViewHolder();

            holder.companyText = convertView.findViewById(R.id.tv_company);
            holder.dateText = convertView.findViewById(R.id.tv_DateValue);
            holder.distanceText = convertView.findViewById(R.id.tv_distanceValue);
            holder.runningText = convertView.findViewById(R.id.tv_runningValue);
            holder.idleText = convertView.findViewById(R.id.tv_idleValue);
            holder.stopText = convertView.findViewById(R.id.tv_stopValue);
            holder.inactiveText = convertView.findViewById(R.id.tv_inactiveValue);
            holder.avgText = convertView.findViewById(R.id.tv_avgValue);
            holder.maxText = convertView.findViewById(R.id.tv_maxValue);
            holder.alertText = convertView.findViewById(R.id.tv_alertValue);
            holder.distanceUnitText = convertView.findViewById(R.id.tv_distance_unit);

            convertView.setTag(holder);
        } else {
            holder = (TravelDetailViewHolder) convertView.getTag();
        }

        // If any getter or setText throws, only the log line is written, and the fields not yet
        // set keep the text this recycled view showed for an earlier item.
        try {

            holder.companyText.setText(travelItems.get(position).getCOMPANY());

            holder.distanceUnitText.setText(distanceUnit);

            holder.dateText.setText(travelItems.get(position).getDate());

            holder.runningText.setText(travelItems.get(position).getRunning());

            holder.idleText.setText(travelItems.get(position).getIdle());

            holder.stopText.setText(travelItems.get(position).getStop());

            holder.inactiveText.setText(travelItems.get(position).getInactive());

            holder.avgText.setText(travelItems.get(position).getAvg());

            holder.maxText.setText(travelItems.get(position).getMax());

            holder.distanceText.setText(travelItems.get(position).getDistance());

            holder.alertText.setText(travelItems.get(position).getAlert());


        } catch (Exception e) {
            Log.e("error ", "error in Travel----" + "\" +");
        }
        return convertView;
    }

    static class TravelDetailViewHolder {
        TextView companyText, dateText, distanceText, runningText, idleText, stopText, inactiveText, avgText, maxText, alertText, distanceUnitText;
    }
}
