/*
 * Supplies a spinner with a short list of named entries, either a list handed in by the caller or
 * a fixed list built from string resources: a "select" entry, optionally followed by an "add new"
 * entry. Every change to the list is followed by notifyDataSetChanged so the spinner redraws.
 * Closed rows come from getView, and open drop-down rows reuse that same view with extra padding.
 */
package com.taltator.flitrack.vts.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltator.flitrack.vts.models.AddDeviceSpinnerItem;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

public class AddDeviceSpinnerAdapter extends BaseAdapter {
    /**
     * Held by reference, so the preset methods below clear this list in place; a list passed to
     * setItems is emptied by them too.
     */
    private ArrayList<AddDeviceSpinnerItem> items;
    private Context context;

    public AddDeviceSpinnerAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }



    public void setItems(ArrayList<AddDeviceSpinnerItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    public void setSelectAndAddOptions() {
        items.clear();
        // Both preset entries use id 0, so entries can only be told apart by position, which is
        // what getItemId returns.
        items.add(new AddDeviceSpinnerItem(0, context.getResources().getString(R.string.select)));
        items.add(new AddDeviceSpinnerItem(0, context.getResources().getString(R.string.add_new)));
        notifyDataSetChanged();
    }
    public void showSelectOnly() {
        items.clear();
        items.add(new AddDeviceSpinnerItem(0, context.getResources().getString(R.string.select)));

        notifyDataSetChanged();
    }
    public void resetItems() {
        items.clear();
        items.add(new AddDeviceSpinnerItem(0, context.getResources().getString(R.string.select)));

        notifyDataSetChanged();
    }

    public ArrayList<AddDeviceSpinnerItem> getItems() {
        return items;
    }

    @Override
    public AddDeviceSpinnerItem getItem(int i) {
        return items.get(i);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // BaseAdapter builds drop-down views through getView, so the cast below needs the root of
        // lay_spinner to be a TextView.
        View view = super.getDropDownView(position, convertView, parent);
        TextView tv = (TextView) view;
        tv.setPadding(20, 20, 2, 20);
        return view;
    }

    @Override
    @SuppressLint("ViewHolder")
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // A new row is inflated on every call and convertView is never reused, which is why the
        // ViewHolder lint warning is suppressed.
        convertView = inflater.inflate(R.layout.lay_spinner, parent, false);
        TextView tvSpinnerItem = convertView.findViewById(R.id.tv_spinner);
        tvSpinnerItem.setText(items.get(position).getName());
        return convertView;
    }
}
