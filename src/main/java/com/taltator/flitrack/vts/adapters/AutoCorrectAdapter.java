/*
 * Lists user names in a plain one-line row and narrows them by a case-insensitive substring match
 * as the user types. setItems stores one list as both items, which the list shows, and
 * filteredItems, which the filter searches, so each search runs over the full set and its result
 * replaces only items.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.taltator.flitrack.vts.models.AutoCorrectItem;

import androidx.core.content.res.ResourcesCompat;
import java.util.ArrayList;

public class AutoCorrectAdapter extends BaseAdapter implements Filterable {

	private final Context context;
	private ArrayList<AutoCorrectItem> items;
	private ArrayList<AutoCorrectItem> filteredItems;

	public AutoCorrectAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList<>();
		this.filteredItems = new ArrayList<>();
	}

	/**
	 * Does not call notifyDataSetChanged, so callers must refresh the view themselves after
	 * swapping the list.
	 */
	public void setItems(ArrayList<AutoCorrectItem> items) {
		this.items = items;
		this.filteredItems = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Filter getFilter() {
		// A new filter object is returned on each call; it keeps no state of its own.
		return new AutoCorrectFilter();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AutoCorrectViewHolder viewHolder;
		AutoCorrectItem item = items.get(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
			viewHolder = new AutoCorrectViewHolder();
			viewHolder.nameView = (TextView) convertView.findViewById(android.R.id.text1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AutoCorrectViewHolder) convertView.getTag();
		}

		viewHolder.nameView.setText(item.getUserName());
		// Text colour is set to the platform black on each bind, with no theme passed.
		viewHolder.nameView.setTextColor(ResourcesCompat.getColor(context.getResources(), android.R.color.black, null));
		return convertView;
	}

	public class AutoCorrectFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();

			// A null or empty search returns the full list. For example over names Alpha, Beta and
			// Gamma, "ma" keeps only Gamma, and "A" keeps all three since both sides are
			// lowercased.
			if (constraint != null && constraint.length() > 0) {
				ArrayList<AutoCorrectItem> newItems = new ArrayList<>();
				for (int i = 0; i < filteredItems.size(); i++) {
					if (filteredItems.get(i).getUserName().toLowerCase().contains(constraint.toString().toLowerCase())) {
						newItems.add(filteredItems.get(i));
					}
				}
				results.count = newItems.size();
				results.values = newItems;
			} else {
				results.count = filteredItems.size();
				results.values = filteredItems;
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraints, FilterResults results) {
			// The shown list is swapped for the result and the view redrawn; filteredItems stays
			// the full set.
			items = (ArrayList<AutoCorrectItem>) results.values;
			notifyDataSetChanged();
		}
	}

	public static class AutoCorrectViewHolder {
		TextView nameView;
	}
}
