/*
 * Backs the drawer list: each DrawerItem becomes a row with an image and a label. A tap on a row
 * reports its adapter position to the OnItemClickListener given to the constructor. setItems
 * replaces the whole list and redraws it, and getLabelAt lets a caller turn a reported position
 * back into a label. The constructor's suffix is added to the last row's label only when the
 * package name stored in AppPreferences contains the fixed text checked in onBindViewHolder.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.models.DrawerItem;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.VHDrawer> {
    private Context context;
    private ArrayList<DrawerItem> items;
    private OnItemClickListener itemClickListener;
    private String suffix;

    public DrawerAdapter(String suffix, Context context, OnItemClickListener onItemClickListener) {
        this.suffix = suffix;
        this.context = context;
        this.items = new ArrayList<>();
        this.itemClickListener = onItemClickListener;
    }

    public void setItems(ArrayList<DrawerItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public String getLabelAt(int position) {
        return items.get(position).getLabel();
    }

    @Override
    public void onBindViewHolder(VHDrawer holder, int position) {
        DrawerItem item = items.get(position);
        holder.imgDrawer.setImageResource(item.getImageId());
        holder.tvDrawer.setText(item.getLabel());
        // The early return keeps the plain label in every other case. With five items, only
        // position 4 can read label + " " + suffix, and only when the package check passes.
        if (!AppPreferences.getInstance(context).getPackageName().contains("acmefleetapp") || position != this.items.size() - 1) {
            return;
        }
        TextView textView = holder.tvDrawer;
        textView.setText(item.getLabel().concat(" ").concat(suffix));
    }

    @Override
    public VHDrawer onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_drawer_item, parent, false);
        return new VHDrawer(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so an id follows a place in the list rather than an item.
        return position;
    }


    class VHDrawer extends RecyclerView.ViewHolder {
        @BindView(R.id.imgDrawer)
        ImageView imgDrawer;
        @BindView(R.id.txtDrawer)
        TextView tvDrawer;

        VHDrawer(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(view -> {
                onItemClicked(view);
            });
        }

        private void onItemClicked(View view) {
            // The position is read when the row is tapped rather than captured at bind time.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
