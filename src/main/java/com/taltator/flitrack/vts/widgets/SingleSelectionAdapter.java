/*
 * Binds DefaultItem rows, each showing a name and a radio button, and checks the row whose id
 * equals the tracked selected id. Tapping a row makes that item the selection, redraws every row
 * and reports the new id to an optional listener. The selected name is set only when the matching
 * row is bound or tapped, so getSelectedName can lag behind submitItems or setSelectedId until a
 * redraw reaches that row.
 */
package com.taltator.flitrack.vts.widgets;

import android.view.View;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.taltator.flitrack.vts.models.DefaultItem;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

import kotlin.Unit;
public final class SingleSelectionAdapter extends BaseSelectionAdapter<DefaultItem> {

    private int selectedId;
    /**
     * Starts empty and stays empty until a row with the selected id is bound or a row is tapped.
     */
    private String selectedName = "";
    private OnItemClickListener onItemClickListener;

    @Override
    public int getLayoutResId() {
        return R.layout.lay_single_selection_dialog_item;
    }

    public void submitItems(ArrayList<DefaultItem> alBranch, int selectedId) {
        setData(alBranch);
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    public int getSelectedId() {
        return selectedId;
    }

    public String getSelectedName() {
        return selectedName;
    }

    @Override
    public void bindItem(View itemView, DefaultItem item, int position) {
        ((AppCompatTextView) itemView.findViewById(R.id.tvName)).setText(item.getName());

        if (selectedId == item.getId()) {
            ((AppCompatRadioButton) itemView.findViewById(R.id.radioButton)).setChecked(true);
            // Binding records the name, so a selection given only by id gets its name once its row
            // is drawn.
            selectedName = item.getName();
        } else {
            ((AppCompatRadioButton) itemView.findViewById(R.id.radioButton)).setChecked(false);
        }
        ViewClickBinder.setClickListener(itemView, it -> {
            selectedId = item.getId();
            selectedName = item.getName();
            // A full redraw is needed so the previously checked row is unchecked.
            notifyDataSetChanged();

            // The listener is given the id that was just set on this adapter.
            if (onItemClickListener != null) onItemClickListener.onItemClick(getSelectedId());
            return Unit.INSTANCE;
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int selectedId);
    }
}
