/*
 * Lists RFID report entries, one row per RfIdItem. Branch and company are prefixed by their
 * localized labels, and the weapon is shown with its id in brackets. setItems replaces the whole
 * list and clear empties it.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltator.flitrack.vts.models.RfIdItem;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

public class RfIdReportAdapter extends RecyclerView.Adapter<RfIdReportAdapter.RfIdHolder> {

    private Context context;
    private ArrayList<RfIdItem> items;

    public RfIdReportAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes the caller makes to it
     * appear after the next notify.
     */
    public void setItems(ArrayList<RfIdItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Empties the list that was passed to setItems, so the caller's list is emptied too.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RfIdHolder holder, int position) {
        RfIdItem item = items.get(position);
        // Each line is built as label, " : ", value. concat throws if a getter returns null.
        holder.tvBranch.setText(context.getString(R.string.branch).concat(" : ").concat(item.getBranch()));
        holder.tvCompany.setText(context.getString(R.string.company).concat(" : ").concat(item.getCompany()));
        holder.tvRfId.setText(item.getRfId());
        // The date and time go into the hint, which the view shows only while its text is empty.
        holder.tvDateTime.setHint(item.getDateTime());
        // A type "Pistol" with id "12" is shown as "Pistol(12)".
        holder.tvWeaponType.setText(item.getWeaponType().concat("(").concat(item.getWeaponId()).concat(")"));
    }

    @Override
    public RfIdHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.lay_rfid_report, parent, false);
        return new RfIdHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class RfIdHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_company)
        TextView tvCompany, tvBranch, tvWeaponType, tvRfId, tvDateTime;

        RfIdHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
