/*
 * Shows a searchable list of DefaultItems in a dialog that cannot be cancelled, for picking one
 * item. setItems loads the list with a preselected id and scrolls to that item. Tapping a row
 * calls confirmSelection, which stores the adapter's id, passes the id and name to the confirm
 * listener and closes the dialog. Leaving through the toolbar arrow or the back button puts the
 * adapter back on the last stored id. Every dismissal clears the search query and hides the
 * keyboard.
 */
package com.taltator.flitrack.vts.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.welratec.report.overview.BaseRecyclerView;

import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.models.DefaultItem;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;
import java.util.Hashtable;

import kotlin.Unit;
public final class SingleSelectionDialog extends androidx.appcompat.app.AppCompatDialog {
    /**
     * Filled by setItems with each item's id and name; an item with a repeated id overwrites the
     * earlier name.
     */
    private final Hashtable<Integer, String> idToName = new Hashtable<>();
    /**
     * Last id given to setItems or confirmed by a tap; closing without a tap resets the adapter to
     * it.
     */
    private int selectedId;

    private SingleSelectionAdapter adapter;

    public SingleSelectionDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Because the dialog cannot be cancelled, the base back handling does not close it, so the
        // dialog closes only through the overridden back handler, the toolbar arrow or a confirmed
        // tap.
        setCancelable(false);
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_single_selection, null));
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationIcon(R.drawable.ic_arrow_back);
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // adapter is assigned later in this constructor, but this click can only arrive
                // after construction has finished.
                adapter.setSelectedId(selectedId);
                dismiss();
            }
        });

        adapter = new SingleSelectionAdapter();
        ((BaseRecyclerView) findViewById(R.id.rvData)).setAdapter(adapter);
        ((BaseRecyclerView) findViewById(R.id.rvData)).setLayoutManager(new LinearLayoutManager(context));
        ((SearchView) findViewById(R.id.searchView)).setOnQueryTextListener(new SearchQueryListener());
        // Search text is matched against item names.
        adapter.addFilters(new NameMapper());
        adapter.setOnItemClickListener(new SingleSelectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int selectedId) {
                confirmSelection();
            }
        });
    }

    private void confirmSelection() {
        // The adapter already switched to the tapped id; copying it here makes it the id that
        // later closes restore.
        selectedId = adapter.getSelectedId();
        adapter.setSelectedId(selectedId);
        if (confirmListener != null) confirmListener.invoke(selectedId, adapter.getSelectedName());
        dismiss();

    }

    @Override
    public void dismiss() {
        ((SearchView) findViewById(R.id.searchView)).setQuery("", false);
        ((SearchView) findViewById(R.id.searchView)).clearFocus();
        AppUtils.hideKeyboard(getContext(), (BaseRecyclerView) findViewById(R.id.rvData));
        super.dismiss();
    }

    /**
     * Example: for items with ids 4, 7 and 9 and a selectedId of 7, the list scrolls to position
     * 1; if no id matches, the list does not scroll.
     */
    public void setItems(ArrayList<DefaultItem> items, int selectedId) {
        this.selectedId = selectedId;
        adapter.submitItems(items, selectedId);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == selectedId) {
                ((BaseRecyclerView) findViewById(R.id.rvData)).scrollToPosition(i);
                break;
            }
        }
        for (DefaultItem item : items) {
            idToName.put(item.getId(), item.getName());
        }
    }

    private kotlin.jvm.functions.Function2<? super Integer, ? super String, kotlin.Unit> confirmListener;

    public void setConfirmListener(kotlin.jvm.functions.Function2<? super Integer, ? super String, kotlin.Unit> confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onBackPressed() {
        // The base call does not close a dialog that cannot be cancelled, so the reset and dismiss
        // below are what close it.
        super.onBackPressed();
        adapter.setSelectedId(selectedId);
        dismiss();
    }

    private final class SearchQueryListener implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextChange(String newText) {
            // Filter errors while typing are printed and swallowed; the submit path below has no
            // such guard.
            try {
                adapter.getFilter().filter(newText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            adapter.getFilter().filter(query);
            ((SearchView) findViewById(R.id.searchView)).clearFocus();
            return true;
        }
    }
}
