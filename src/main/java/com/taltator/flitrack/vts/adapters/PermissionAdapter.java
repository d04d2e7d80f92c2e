/*
 * Shows a list of permissions in a RecyclerView and reports taps on them to a listener by list
 * position. Each row shows the permission's name and description and an icon chosen from its
 * permission value. The list is replaced as a whole through setPermissions, which triggers a full
 * rebind.
 */
package com.taltator.flitrack.vts.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.flitrack.vts.models.PermissionItem;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 before setPermissions; setPermissions then keeps the
     * caller's list by reference.
     */
    private ArrayList<PermissionItem> permissions = new ArrayList<>();
    private PermissionClickListener clickListener;

    public class PermissionViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView nameView;
        TextView descriptionView;

        public PermissionViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_permission_name);
            iconView = itemView.findViewById(R.id.iv_permission);
            descriptionView = itemView.findViewById(R.id.tv_permission_description);
        }

    }

    public PermissionAdapter(PermissionClickListener permissionClickListener) {
        clickListener = permissionClickListener;
    }

    @NonNull
    @Override
    public PermissionAdapter.PermissionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.lay_permission_list, parent, false);

        return new PermissionViewHolder(view);
    }

    /**
     * Reports the holder's adapter position at click time rather than the position it was bound
     * with; RecyclerView gives NO_POSITION (-1) if the row was removed in the meantime. Taps are
     * dropped when no listener was given.
     */
    private void onItemClicked(PermissionViewHolder viewHolder, View view) {
        if (clickListener != null) {
            clickListener.onPermissionClick(viewHolder.getAdapterPosition());
        }
    }

    public void setPermissions(ArrayList<PermissionItem> permissionList) {
        permissions = permissionList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final PermissionViewHolder holder, int position) {
        PermissionItem permissionItem = permissions.get(position);
        holder.nameView.setText(permissionItem.getPermissionName());
        holder.descriptionView.setText(permissionItem.getPermissionDescription());
        Log.e("adapter",""+permissionItem.getPermissionValue());
        // A value of 0 gets the selected-style icon and any other value gets the not-selected
        // icon; both branches set the image because holders are recycled.
        if(permissionItem.getPermissionValue()==0){
            holder.iconView.setImageResource(R.drawable.ic_setting_selected);
        }else{
            holder.iconView.setImageResource(R.drawable.ic_settings_not_selected);
        }

        // A new click listener is set on each bind, replacing the one left over from the holder's
        // previous row.
        holder.itemView.setOnClickListener(view -> onItemClicked(holder, view));
    }

    @Override
    public int getItemCount() {

        return permissions.size();
    }

    public interface PermissionClickListener {
        void onPermissionClick(int position);
    }
}
