/*
 * Drives a checklist dialog where each row is a named item with a checkbox and the item with id 0
 * acts as select-all. Tapping a row flips the item's isChecked flag; the select-all row sets every
 * item and redraws, while any other row updates its own checkbox and reports the new selection
 * count through selectionCallback. getSelectedItems turns checked items into a comma-separated id
 * string, collapsing it to "0" when the picked count equals the full list size.
 */
package com.taltator.flitrack.vts.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import com.taltator.flitrack.vts.models.AddDeviceSpinnerItem;
import com.taltator.flitrack.vts.widgets.BaseSelectionAdapter;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
public final class FilterDialogAdapter extends BaseSelectionAdapter<AddDeviceSpinnerItem> {

    /**
     * Optional listener; receives the number of selected items as a string after each single-item
     * tap.
     */
    private Function1<? super String, kotlin.Unit> selectionCallback;
    /**
     * Starts as "0" and is rewritten by every getSelectedItems call.
     */
    private String selectedIds;

    public FilterDialogAdapter() {
        this.selectedIds = "0";
    }

    public final Function1<String, kotlin.Unit> getSelectionCallback() {
        return (Function1<String, kotlin.Unit>) this.selectionCallback;
    }

    public final void setSelectionCallback(Function1<? super String, kotlin.Unit> selection) {
        this.selectionCallback = selection;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.lay_filter_dialog_list_item;
    }

    @Override
    public void bindItem(final View itemView, final AddDeviceSpinnerItem item, int position) {
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        Intrinsics.checkNotNullParameter(item, "item");
        TextView appCompatTextView = (AppCompatTextView) itemView.findViewById(R.id.tvValue);
        Intrinsics.checkNotNullExpressionValue(appCompatTextView, "itemView.tvValue");
        appCompatTextView.setText(item.getName());
        CheckBox appCompatCheckBox = (AppCompatCheckBox) itemView.findViewById(R.id.chkValue);
        Intrinsics.checkNotNullExpressionValue(appCompatCheckBox, "itemView.chkValue");
        // The checkbox mirrors the model flag, so a recycled row shows its own item's state.
        appCompatCheckBox.setChecked(item.isChecked);
        itemView.findViewById(R.id.clDialogListItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The model is flipped first; the checkbox update and the select-all branch both
                // read the flipped value.
                item.isChecked ^= true;
                // The item with id 0 toggles every entry
                if (item.getId() == 0) {
                    // Sets every item, this one included, and redraws the list; the selection
                    // callback is not called on this path.
                    setAllItemsChecked(item.isChecked);
                } else {
                    CheckBox checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.chkValue);
                    Intrinsics.checkNotNullExpressionValue(checkBox, "itemView.chkValue");
                    checkBox.setChecked(item.isChecked);
                    Function1<String, kotlin.Unit> callback = getSelectionCallback();
                    if (callback != null) {
                        // getSelectedItems runs here only to count picks, and it also rewrites
                        // selectedIds as a side effect.
                        callback.invoke(String.valueOf(((ArrayList) getSelectedItems().getSecond()).size()));
                    }
                }
            }
        });
    }

    public final void setAllChecked(boolean isChecked) {
        int size = getItems().size();
        for (int i = 0; i < size; i++) {
            getItems().get(i).isChecked = isChecked;
        }
        notifyDataSetChanged();
    }

    /**
     * Same result as setAllChecked, but reached only from the row click.
     */
    private final void setAllItemsChecked(boolean isChecked) {
        ArrayList<AddDeviceSpinnerItem> items = getItems();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            items.get(i).isChecked = isChecked;
        }
        notifyDataSetChanged();
    }

    public final kotlin.Pair<String, ArrayList<AddDeviceSpinnerItem>> getSelectedItems() {
        this.selectedIds = "";
        ArrayList<AddDeviceSpinnerItem> arrayList = new ArrayList<>();
        ArrayList<AddDeviceSpinnerItem> items = getItems();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            Intrinsics.checkNotNullExpressionValue(items.get(i), "items[i]");
            // The select-all item is never added to the result list or to the id string.
            if (items.get(i).getId() != 0 && items.get(i).isChecked) {
                arrayList.add(items.get(i));
                // Ids join with commas in list order, for example checked ids 5 and 9 give "5,9".
                this.selectedIds = this.selectedIds.length() > 0 ? this.selectedIds + "," + items.get(i).getId() : String.valueOf(items.get(i).getId());
            }
        }
        // "0" stands for every item being selected
        if (arrayList.size() == getItems().size()) {
            this.selectedIds = "0";
        }
        return kotlin.TuplesKt.to(this.selectedIds, arrayList);
    }
}
