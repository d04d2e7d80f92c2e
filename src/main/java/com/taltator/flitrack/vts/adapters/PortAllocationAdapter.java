/*
 * Lists device properties, each with a checkbox and a spinner of ports, and records the user's
 * port choices in selectedPorts under the property name. onBindViewHolder fills each row's
 * spinner, restores the preselected or stored port, and sets listeners that add, update or drop a
 * PortSelection when the spinner or checkbox changes. A selection carries mode "I" for a port
 * chosen on an unchecked property, "U" on a checked one, and "D" when a checked property goes back
 * to the select entry. The build methods turn the stored selections into JSON; setItems clears
 * them all.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.models.AddDeviceSpinnerItem;
import com.taltator.flitrack.vts.models.PortAllocationItem;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PortAllocationAdapter extends RecyclerView.Adapter<PortAllocationAdapter.PortHolder> {
    private Context context;
    private ArrayList<PortAllocationItem> items;
    /**
     * Keyed by property name, so each property holds at most one selection. The JSON entries
     * follow this table's iteration order, not the row order.
     */
    private Hashtable<String, PortSelection> selectedPorts = new Hashtable<>();
    /**
     * When true, each row's spinner starts on the entry named by the item's selected port name.
     */
    private boolean preSelect;

    public PortAllocationAdapter(Context context, boolean preSelect) {
        this.preSelect = preSelect;
        this.context = context;
        this.items = new ArrayList<>();
    }

    /**
     * Runs when the user toggles a row's checkbox. Checking it enables the spinner. Unchecking it
     * disables the spinner, may rewrite this property's entry, and moves the spinner back to
     * position 0.
     */
    private void onPropertyToggled(PortHolder holder, final AddDeviceSpinnerAdapter parentAdapter,
                                   PortAllocationItem item, CompoundButton compoundButton, boolean b) {
        if (b) {
            holder.spPort.setEnabled(true);
            holder.chProperty.setChecked(true);
        } else {
            holder.chProperty.setChecked(false);
            holder.spPort.setEnabled(false);
            String name = parentAdapter.getItem(holder.spPort.getSelectedItemPosition()).getName();
            if (selectedPorts.containsKey(name)) {
                // Here an item that was already checked keeps an entry with mode "D", while an
                // unchecked item has its entry removed.
                if (item.isChecked()) {
                    AddDeviceSpinnerItem portItem = parentAdapter.getItem(holder.spPort.getSelectedItemPosition());
                    PortSelection selection = new PortSelection(item, portItem);
                    selection.setMode("D");
                    selectedPorts.put(item.getPropertyName(), selection);
                } else {
                    selectedPorts.remove(item.getPropertyName());
                }
            }
            holder.spPort.setSelection(0);
        }
    }

    public void setItems(ArrayList<PortAllocationItem> items) {
        // Selections belong to the old items, so they are dropped before the list is replaced.
        selectedPorts.clear();
        this.items = items;
        notifyDataSetChanged();
    }

    public void clearItems() {
        // Clears the list object itself, which is the one last passed to setItems, so the caller's
        // list is emptied too.
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * Create json object to send as device port data.
     * String JSON format:
     * {@code
     * {
     * "port_data": [{
     * "MODELPORTSPECIFICATIONID": 69,
     * "PROPERTYCATEGORY": "AI",
     * "PROPERTYNAME": "AI1",
     * "DEVICEPORTSPECIFICATIONID": 73,
     * "MODE": "I",
     * "PORTALLOCATIONID": 0,
     * "PORTNAME": "I4"
     * }]
     * }
     * }
     *
     * @return - json string
     */
    public String buildPortDataJson() {
        // Puts one object per stored selection into the port_data array; an empty table gives
        // {"port_data":[]}. A JSONException is only printed, so the returned string may then lack
        // port_data.
        JSONArray jsonArray = new JSONArray();
        ArrayList<PortSelection> portSelections = new ArrayList<>(selectedPorts.values());
        JSONObject parent = new JSONObject();
        try {
            for (int i = 0; i < portSelections.size(); i++) {
                JSONObject child = new JSONObject();
                PortSelection portSelection = portSelections.get(i);
                PortAllocationItem item = portSelection.getPortItem();
                AddDeviceSpinnerItem spinnerItem = portSelection.getSpinnerItem();
                child.put("MODELPORTSPECIFICATIONID", item.getPropertyId());
                child.put("PROPERTYCATEGORY", item.getPropertyCategory());
                child.put("PROPERTYNAME", item.getPropertyName());
                child.put("DEVICEPORTSPECIFICATIONID", item.getDevicePortSpeciId());
                // MODE is the I, U or D code set when the selection was stored.
                child.put("MODE", portSelection.getMode());

                // PORTALLOCATIONID and PORTNAME come from the chosen spinner entry, not from the
                // property.
                child.put("PORTALLOCATIONID", spinnerItem.getId());
                child.put("PORTNAME", spinnerItem.getName());
                jsonArray.put(child);
            }
            parent.put("port_data", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parent.toString();
    }

    /**
     * Counts selections whose mode is not "D". Example: modes I, U and D give 2.
     */
    public int countChangedPorts() {
        ArrayList<PortSelection> portSelections = new ArrayList<>(selectedPorts.values());
        int portCount = 0;
        for (int i = 0; i < portSelections.size(); i++) {
            PortSelection portSelection = portSelections.get(i);
            if (!portSelection.getMode().equals("D")) {
                portCount++;
            }
        }
        return portCount;
    }

    /**
     * Builds a bare JSON array with four fields per selection: READINGTYPE takes the property
     * category and PORTALLOCATION the port name. On a JSONException it returns the entries added
     * before the failure.
     */
    public String buildPortJsonArray() {
        JSONArray jsonArray = new JSONArray();
        ArrayList<PortSelection> portSelections = new ArrayList<>(selectedPorts.values());
        try {
            for (int i = 0; i < portSelections.size(); i++) {
                JSONObject child = new JSONObject();
                PortSelection portSelection = portSelections.get(i);
                PortAllocationItem item = portSelection.getPortItem();
                AddDeviceSpinnerItem spinnerItem = portSelection.getSpinnerItem();
                child.put("DEVICEPORTSPECIFICATIONID", item.getDevicePortSpeciId());
                child.put("PROPERTYNAME", item.getPropertyName());
                child.put("READINGTYPE", item.getPropertyCategory());
                child.put("PORTALLOCATION", spinnerItem.getName());
                jsonArray.put(child);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    @Override
    public void onBindViewHolder(@NonNull final PortHolder holder, int position) {
        // The spinner starts disabled and the old checkbox listener is removed, so setting the
        // state of a reused row below does not run onPropertyToggled.
        holder.spPort.setEnabled(false);
        holder.chProperty.setOnCheckedChangeListener(null);
        final PortAllocationItem item = items.get(position);
        holder.chProperty.setText(item.getPropertyName());
        // A new spinner adapter holding this item's port list is made on every bind.
        final AddDeviceSpinnerAdapter adapter = new AddDeviceSpinnerAdapter(context);
        ArrayList<AddDeviceSpinnerItem> portItems = item.getAlPortData();
        adapter.setItems(portItems);
        holder.spPort.setAdapter(adapter);
        // setOnClickListener also makes the layout clickable, which is why the clickable flag is
        // set again from item.isChecked() at the end of this method.
        holder.spinnnerLayout.setOnClickListener( view -> holder.spPort.performClick());
        // Moves the spinner to the first entry whose name equals the item's selected port name; if
        // none matches, the spinner stays where it is.
        if (preSelect) {
            Log.e("SELECTEDPORT_NAME", item.getSelectedPortName());
            for (int i = 0; i < portItems.size(); i++) {
                AddDeviceSpinnerItem spinnerItem = portItems.get(i);
                if (item.getSelectedPortName().equals(spinnerItem.getName())) {
                    holder.spPort.setSelection(i);
                    break;
                }
            }
        }
        // A choice already made for this property is shown again when the row is rebound.
        PortSelection stored = selectedPorts.get(item.getPropertyName());
        // The stored choice is applied after the preselect one, so it wins when both match an
        // entry.
        if (stored != null) {
            for (int i = 0; i < portItems.size(); i++) {
                if (portItems.get(i).getName().equals(stored.getSpinnerItem().getName())) {
                    holder.spPort.setSelection(i);
                    break;
                }
            }
        }
        // Keeps selectedPorts in step with the spinner: a real port is stored with mode "U" or
        // "I", while the select entry stores "D" for a checked item or drops the entry otherwise.
        holder.spPort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the spinner's current position and not the i passed in.
                AddDeviceSpinnerItem portItem = adapter.getItem(holder.spPort.getSelectedItemPosition());
                PortSelection selection;
                String portName = portItem.getName();
                ArrayList<String> keys = new ArrayList<>(selectedPorts.keySet());
                // Any entry whose name differs from the select string counts as a port choice.
                if (!portName.equals(context.getResources().getString(R.string.select))) {
                    // Looks for another property already holding the same port name. Example: if
                    // AI1 holds I4 and AI2 picks I4, AI2's spinner goes back to position 0 and a
                    // toast is shown.
                    for (int j = 0; j < selectedPorts.size(); j++) {
                        if (!keys.get(j).equals(item.getPropertyName())
                                && selectedPorts.get(keys.get(j)).getSpinnerItem().getName().
                                equals(portName)) {
                            holder.spPort.setSelection(0);
                            AppUtils.showToast(context, "This port already selected");
                            break;
                        }
                    }
                    selection = new PortSelection(item, portItem);
                    // A property that was already checked gets "U"; any other gets "I".
                    String mode = item.isChecked() ? "U" : "I";
                    selection.setMode(mode);
                } else {
                    // For an unchecked item, the select entry only removes any stored choice and
                    // stores nothing.
                    if (!item.isChecked()) {
                        selectedPorts.remove(item.getPropertyName());
                        return;
                    } else {
                        selection = new PortSelection(item, portItem);
                        selection.setMode("D");
                    }
                }
                selectedPorts.put(item.getPropertyName(), selection);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Restores the checkbox and clickability from the item; for an unchecked item the spinner
        // stays disabled from the top of this method.
        if (item.isChecked()) {
            holder.chProperty.setChecked(true);
            holder.spPort.setEnabled(true);
            holder.spinnnerLayout.setClickable(true);
        } else {
            holder.chProperty.setChecked(false);
            holder.spinnnerLayout.setClickable(false);
        }
        // The listener goes on last so that the setChecked calls above do not trigger it.
        holder.chProperty.setOnCheckedChangeListener((compoundButton, b) -> onPropertyToggled(holder,
                adapter, item, compoundButton, b));
    }

    @NonNull
    @Override
    public PortHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's Context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.lay_port_allocation,
                parent, false);
        return new PortHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class PortHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ch_property_name)
        AppCompatCheckBox chProperty;
        @BindView(R.id.sp_port)
        AppCompatSpinner spPort;
        @BindView(R.id.spinnner_layout)
        RelativeLayout spinnnerLayout;

        PortHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Pairs a property with its chosen port entry and a mode code. The mode is set separately
     * after construction and is null until then.
     */
    private class PortSelection {
        private String mode;
        private PortAllocationItem item;
        private AddDeviceSpinnerItem spinnerItem;

        PortSelection(PortAllocationItem item, AddDeviceSpinnerItem spinnerItem) {
            this.item = item;
            this.spinnerItem = spinnerItem;
        }

        public String getMode() {
            return mode;
        }

        PortAllocationItem getPortItem() {
            return item;
        }

        AddDeviceSpinnerItem getSpinnerItem() {
            return spinnerItem;
        }


        public void setMode(String mode) {
            this.mode = mode;

        }
    }
}
