/*
 * Drives a checklist of expiry filter choices in which the entry with id -1 acts as "all" and the
 * rest are individual choices. Tapping a row toggles it. Toggling the id -1 entry sets every
 * filtered item to its new state, while toggling any other entry recomputes the id -1 entry from
 * the rest. getSelectedIds then turns the checked filtered items into a comma-separated id string.
 */
package com.taltator.flitrack.vts.adapters;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import com.taltator.flitrack.vts.models.ExpiryFilterItem;
import com.taltator.flitrack.vts.widgets.BaseSelectionAdapter;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class ExpiryFilterAdapter extends BaseSelectionAdapter<ExpiryFilterItem> {
  /**
   * Applies one checked state to every item in getFilteredItems, including the id -1 entry when it
   * is among them, then redraws all rows.
   */
  private final void selectAll(boolean isChecked) {
    ArrayList<ExpiryFilterItem> filtered = this.getFilteredItems();
    for (int i = 0; i < filtered.size(); ++i) {
      ExpiryFilterItem item = (ExpiryFilterItem)filtered.get(i);
      item.setChecked(isChecked);
    }
    this.notifyDataSetChanged();
  }

  @Override
  public int getLayoutResId() {
    return R.layout.lay_filter_dialog_list_item;
  }

  /**
   * Holds "-1" only until getSelectedIds first runs, since that method rebuilds it from scratch.
   */
  private String selectedIds = "-1";

  /**
   * Joins the ids of checked filtered items in list order. For example, items 4 and 9 checked
   * gives "4,9". A checked id -1 entry is included like any other, and with nothing checked the
   * result is an empty string.
   */
  public final String getSelectedIds() {
    this.selectedIds = "";
    ArrayList selectedList = new ArrayList<>();
    ArrayList filteredItems = this.getFilteredItems();
    int i = 0;
    int size = filteredItems.size();
    while (i < size) {
      int index = i++;
      if (((ExpiryFilterItem)filteredItems.get(index)).isChecked()) {
        selectedList.add(filteredItems.get(index));
        this.selectedIds = this.selectedIds.length() > 0 ? selectedIds + "," + ((ExpiryFilterItem)filteredItems.get(index)).getId() : String.valueOf(((ExpiryFilterItem)filteredItems.get(index)).getId());
      }
    }
    return selectedIds;
  }

  @Override
  public void bindItem(View itemView, final ExpiryFilterItem item, int position) {
    AppCompatTextView tvValue = itemView.findViewById(R.id.tvValue);
    tvValue.setText((CharSequence)(item.getTypeName()));
    AppCompatCheckBox chkValue = itemView.findViewById(R.id.chkValue);
    chkValue.setChecked(item.isChecked());
    View vSelection = itemView.findViewById(R.id.vSelection);
    vSelection.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
      public final void onClick(View it) {
        // The item's state flips first, so both branches below act on the new value.
        item.setChecked(item.isChecked() ? false : true);
        if(item.getId() == -1) {
          selectAll(item.isChecked());
        } else {
          // The tapped row's own checkbox is updated directly, and the later notifyDataSetChanged
          // redraws every row as well.
          AppCompatCheckBox chkValue2 = itemView.findViewById(R.id.chkValue);
          chkValue2.setChecked(item.isChecked());
          // The "all" entry (id -1) is checked only when every other entry is checked
          boolean isValueIDReadyToClose = true;
          Iterable<ExpiryFilterItem> items = ExpiryFilterAdapter.this.getItems();
          for(Iterator<ExpiryFilterItem> iterator = items.iterator(); iterator.hasNext(); ) {
            ExpiryFilterItem filterItem = iterator.next();
            if((filterItem.getId() != -1) && (!filterItem.isChecked())) {
              isValueIDReadyToClose = false;
            }
          }
          // Expects the id -1 entry at index 0 of getItems, since whichever item sits there
          // receives the computed state.
          ExpiryFilterItem expiryFilterItem = ExpiryFilterAdapter.this.getItems().get(0);
          expiryFilterItem.setChecked(isValueIDReadyToClose);
          ExpiryFilterAdapter.this.notifyDataSetChanged();
        }
      }
    }));
  }
}
