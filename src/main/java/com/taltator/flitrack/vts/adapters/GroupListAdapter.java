/*
 * Binds GroupItem rows for a multi-select filter list built on BaseSelectionAdapter, which
 * supplies getFilteredItems(). All selection state lives in the GroupItem objects. A row tap flips
 * its own item, the id 0 row pushes its new state to every filtered entry through applyCheckAll,
 * and selectAll does the same for callers outside the list. After each change countListener gets
 * the number of checked entries as text. getSelectionState(), also reached through
 * getSelectedItems(), turns the checked entries into comma-separated id text and a list.
 */
package com.taltator.flitrack.vts.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import com.taltator.flitrack.vts.models.GroupItem;
import com.taltator.flitrack.vts.widgets.BaseSelectionAdapter;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
/**
 * Shared by group filter rows. An entry with group id 0 acts as the "all" toggle and is never
 * counted or listed as a selection.
 */
public final class GroupListAdapter extends BaseSelectionAdapter<GroupItem> {

    /**
     * Receives the checked count as decimal text, not as a number.
     */
    private Function1<? super String, kotlin.Unit> countListener;
    /**
     * Rebuilt from "" on every getSelectionState() call. It holds only the result of the most
     * recent call.
     */
    private String selectedIdsText;

    public final Function1<String, kotlin.Unit> getCountListener() {
        // The stored wildcard type is cast to Function1<String, Unit> for callers, who invoke it
        // with a String.
        return (Function1<String, kotlin.Unit>) this.countListener;
    }

    public final void setCountListener(Function1<? super String, kotlin.Unit> l_2Var) {
        this.countListener = l_2Var;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.lay_filter_dialog_list_item;
    }

    @Override
    public void bindItem(final View itemView, final GroupItem groupItem, int position) {
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        // Both checks throw on a null argument before any view is touched.
        Intrinsics.checkNotNullParameter(groupItem, "item");

        TextView textView = (AppCompatTextView) itemView.findViewById(R.id.tvValue);
        // Throws here when the row layout has no tvValue view.
        Intrinsics.checkNotNullExpressionValue(textView, "itemView.tvValue");
        textView.setText(groupItem.getGroupName());
        CheckBox checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.chkValue);
        Intrinsics.checkNotNullExpressionValue(checkBox, "itemView.chkValue");
        // The checked state lives in GroupItem, so a recycled row shows the right box on every
        // rebind.
        checkBox.setChecked(groupItem.isChecked());
        // The model is toggled before anything else, so both branches below read the new state.
        itemView.findViewById(R.id.layItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                GroupItem groupItem2 = groupItem;
                groupItem2.setChecked(!groupItem2.isChecked());
                // the entry with id 0 checks or unchecks all entries
                if (groupItem.getGroupId() == 0) {
                    // Returns without touching this row's checkbox, because applyCheckAll ends in
                    // notifyDataSetChanged() and that rebinds every row.
                    GroupListAdapter.setAllCheckedStatic(GroupListAdapter.this, groupItem.isChecked());
                    return;
                }
                // Only this row's checkbox is updated here. No notify is sent, so an id 0 row
                // stays as it was even when every other entry becomes checked.
                CheckBox checkBox2 = (AppCompatCheckBox) itemView.findViewById(R.id.chkValue);
                Intrinsics.checkNotNullExpressionValue(checkBox2, "itemView.chkValue");
                checkBox2.setChecked(groupItem.isChecked());
                Function1<String, kotlin.Unit> countListener = GroupListAdapter.this.getCountListener();
                if (countListener != null) {
                    // The count comes from a fresh getSelectionState() pass, so an id 0 entry is
                    // never part of it.
                    countListener.invoke(String.valueOf(GroupListAdapter.this.getSelectionState().getSecond().size()));
                }

            }
        });
    }

    public static final void setAllCheckedStatic(GroupListAdapter groupListAdapter, boolean z) {
        // A public static entry to the private applyCheckAll; the row click listener calls it.
        groupListAdapter.applyCheckAll(z);
    }

    /**
     * Only the entries in getFilteredItems() are changed. Entries outside that list keep their
     * checked state.
     */
    private final void applyCheckAll(boolean isChecked) {
        // This loop only flips flags and sends nothing per row.
        ArrayList filteredItems = getFilteredItems();
        int size = filteredItems.size();
        for (int position = 0; position < size; position++) {
            ((GroupItem) filteredItems.get(position)).setChecked(isChecked);
        }
        Function1<String, kotlin.Unit> countListener = getCountListener();
        if (countListener != null) {
            // The count is sent before notifyDataSetChanged() and leaves out an id 0 entry, even
            // though that entry was just set too.
            countListener.invoke(String.valueOf(getSelectionState().getSecond().size()));
        }
        // Rebinds every row, which also refreshes the id 0 row's own checkbox.
        notifyDataSetChanged();
    }

    /**
     * The count reported here does not come from getSelectionState(). Checking sends the full
     * filtered size, which includes any id 0 entry; unchecking always sends "0".
     */
    public final void selectAll(boolean isChecked) {
        int size = getFilteredItems().size();
        for (int position = 0; position < size; position++) {
            // getFilteredItems() is read again on each step; the loop bound is the size taken
            // before the loop.
            getFilteredItems().get(position).setChecked(isChecked);
        }
        if (isChecked) {
            Function1<? super String, kotlin.Unit> countListener = this.countListener;
            if (countListener != null) {
                // Example: with filtered ids 0, 4 and 7 all checked, this sends "3", while
                // applyCheckAll(true) on the same list sends "2".
                countListener.invoke(String.valueOf(getFilteredItems().size()));
            }
        } else {
            Function1<? super String, kotlin.Unit> countListener2 = this.countListener;
            if (countListener2 != null) {
                countListener2.invoke("0");
            }
        }
        notifyDataSetChanged();
    }

    // Pairs the comma separated ids of the checked groups (null when none) with the checked groups
    public final kotlin.Pair<String, ArrayList<GroupItem>> getSelectionState() {
        // Ids are joined in list order with no spaces. For checked ids 0, 4 and 7 the text is
        // "4,7".
        this.selectedIdsText = "";
        // The checked groups, in filtered-list order; empty when nothing matches.
        ArrayList selectedGroups = new ArrayList<>();
        ArrayList filteredItems = getFilteredItems();
        int size = filteredItems.size();
        for (int position = 0; position < size; position++) {
            if (((GroupItem) filteredItems.get(position)).getGroupId() != 0 && ((GroupItem) filteredItems.get(position)).isChecked()) {
                selectedGroups.add(filteredItems.get(position));
                String str = this.selectedIdsText;
                Intrinsics.checkNotNull(str);
                this.selectedIdsText = str.length() > 0 ? Intrinsics.stringPlus(this.selectedIdsText, "," + ((GroupItem) filteredItems.get(position)).getGroupId()) : String.valueOf(((GroupItem) filteredItems.get(position)).getGroupId());
            }
        }
        // No match leaves the text empty, and it is then reported as null, never as "".
        if (Intrinsics.areEqual(this.selectedIdsText, "")) {
            this.selectedIdsText = null;
        }
        // Returns the field's current value, so the pair and selectedIdsText agree until the next
        // call.
        return kotlin.TuplesKt.to(this.selectedIdsText, selectedGroups);
    }

    public final kotlin.Pair<String, ArrayList<GroupItem>> getSelectedItems() {
        // Same result as getSelectionState(), including the rewrite of selectedIdsText.
        return getSelectionState();
    }
}
