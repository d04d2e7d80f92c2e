/*
 * Shows a set of vehicle port names as a checklist the user can reorder, and turns the user's
 * choice back into a comma-separated string. setSelectedPorts rebuilds the list from such a
 * string, ticking the named ports and moving them to the top. The checkbox listener writes each
 * toggle into its model. The touch listener starts a drag, and onItemMove applies each move of
 * that drag to the same list. getSelectedPorts then reads the ticked ports in their current list
 * order, so both ticking and dragging change its result.
 */
package com.taltator.flitrack.vts.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.models.PortSettingModel;
import com.taltator.flitrack.vts.widgets.touch.DragStartListener;
import com.taltator.flitrack.vts.widgets.touch.ItemTouchAdapter;
import com.taltator.flitrack.vts.widgets.touch.TouchViewHolder;
import com.taltator.trackmyvehicle.vts.R;

import androidx.core.view.MotionEventCompat;
import java.util.ArrayList;
import java.util.Collections;

public class PortSettingAdapter extends RecyclerView.Adapter<PortSettingAdapter.ItemViewHolder>
        implements ItemTouchAdapter {

    /**
     * Receives the holder when a row is pressed, so the caller can begin dragging that row.
     */
    private final DragStartListener dragListener;

    /**
     * Port rows in display order. Only setSelectedPorts fills this list, so nothing is shown until
     * it has been called.
     */
    private ArrayList<PortSettingModel> models = new ArrayList<>();

    public PortSettingAdapter(Context context, DragStartListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * portName must not be null. Each call clears the list and rebuilds the six standard ports,
     * plus FUEL only when AppConstants.itemList contains that entry, so any earlier ticks and
     * order are lost.
     */
    public void setSelectedPorts(String portName) {

        String[] dataArray = portName.split(",");

        models.clear();

        models.add(new PortSettingModel("IGNITION"));

        models.add(new PortSettingModel("AC"));

        models.add(new PortSettingModel("POWER"));

        models.add(new PortSettingModel("DOOR"));

        models.add(new PortSettingModel("GPS"));

        models.add(new PortSettingModel("SEATBELT"));

        if (AppConstants.itemList.contains("1449"))
            models.add(new PortSettingModel("FUEL"));

        // Each saved name is searched for from the start of the list and swapped into the next top
        // slot. For "GPS,AC", GPS at index 4 swaps with index 0, giving
        // GPS,AC,POWER,DOOR,IGNITION,SEATBELT. AC is then already at index 1 and swaps with
        // itself. A name that matches no port is skipped and uses no slot.
        if (!portName.equals("")) {
            // Move the selected ports to the top, keeping their saved order
            int position = 0;
            for (String aDataArray : dataArray) {
                for (int j = 0; j < models.size(); j++) {
                    if (aDataArray.equals(models.get(j).getPortName())) {
                        models.get(j).setIsSelect(true);
                        Collections.swap(models, j, position++);
                        break;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Joins the ticked port names with commas in list order, for example "GPS,AC". It returns an
     * empty string when nothing is ticked, which setSelectedPorts treats as no selection.
     */
    public String getSelectedPorts() {
        int count = 0;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).getIsSelect()) {
                // count only records whether a name has been written yet, so a comma goes between
                // names and never in front of the first.
                if (count == 0) {
                    builder.append(models.get(i).getPortName());
                    count++;
                } else {
                    builder.append(",").append(models.get(i).getPortName());
                }
            }
        }
        return builder.toString();
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {

        PortSettingModel model = models.get(position);

        boolean active = model.getIsSelect();
        holder.checkbox.setOnCheckedChangeListener(null);
        if (active) {
            holder.checkbox.setChecked(true);
        } else {
            holder.checkbox.setChecked(false);
        }

        // A recycled holder carries the listener of its previous row, so that listener is cleared
        // before the check state is set and replaced only afterwards; otherwise setting the state
        // would write to the wrong model.
        holder.checkbox.setOnCheckedChangeListener((compoundButton, b) -> model.setIsSelect(b ? Boolean.TRUE : Boolean.FALSE));

        // Each name added in setSelectedPorts has a case here. The displayed label comes from
        // string resources, while the stored port name stays the same.
        switch (model.getPortName()) {
            case "IGNITION":
                holder.tvName.setText(R.string.ign);
                break;
            case "AC":
                holder.tvName.setText(R.string.ac);
                break;
            case "POWER":
                holder.tvName.setText(R.string.power);
                break;
            case "DOOR":
                holder.tvName.setText(R.string.door);
                break;
            case "GPS":
                holder.tvName.setText(R.string.gps);
                break;
            case "SEATBELT":
                holder.tvName.setText(R.string.seatbelt);
                break;
            case "FUEL":
                holder.tvName.setText(R.string.fuel_port);
                break;
        }

        // The check state already matches the model at this point, so this call changes nothing
        // and does not fire the listener.
        holder.checkbox.setChecked(model.getIsSelect());

        // The listener is attached on every bind so that the lambda captures the holder now
        // showing this row.
        holder.itemView.setOnTouchListener((view, motionEvent) -> onHandleTouch(holder, view, motionEvent));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_port, parent, false);
        return new ItemViewHolder(root);
    }

    /**
     * A swipe dismissal leaves the list unchanged.
     */
    @Override
    public void onItemDismiss(int position) {
    }

    /**
     * Called during a drag with two adapter positions. Swapping the entries keeps the list in step
     * with the screen, and returning true tells the caller the move was accepted.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(models, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }


    // Starts dragging the row as soon as it is touched
    private boolean onHandleTouch(PortSettingAdapter.ItemViewHolder holder, View view, MotionEvent motionEvent) {

        // Only the press starts a drag. Returning false leaves the event unconsumed, so the row's
        // other touch handling still runs.
        switch (MotionEventCompat.getActionMasked(motionEvent)) {
            case MotionEvent.ACTION_DOWN:
                dragListener.onStartDrag(holder);
                break;
        }

        return false;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements
            TouchViewHolder {

        @BindView(R.id.tv_port_name)
        TextView tvName;
        @BindView(R.id.handleView)
        ImageView handleView;
        @BindView(R.id.checkbox)
        AppCompatCheckBox checkbox;

        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Greys the row while it is being dragged. onItemCleared resets the background to
         * transparent, which is color 0.
         */
        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemCleared() {
            itemView.setBackgroundColor(0);
        }
    }
}
