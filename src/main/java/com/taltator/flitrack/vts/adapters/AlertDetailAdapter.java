/*
 * Shows alert rows in a list and narrows them by a typed search, marking the matched text in red
 * bold. setItems puts the same list object into items, which getCount, getItem and getView read,
 * and into filteredItems, which AlertFilter searches. The filter's result replaces items while
 * filteredItems keeps the full set, so each new search starts over from it. publishResults also
 * stores the lowercased search in filterText, and getView finds that text in the vehicle number
 * and in the type line and styles the first match. Rows reuse their views through an
 * AlertViewHolder kept in each view's tag.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.taltator.flitrack.vts.extra.MarkerIcons;
import com.taltator.flitrack.vts.models.AlertDetailItem;
import com.taltator.trackmyvehicle.vts.R;

import androidx.core.content.ContextCompat;
import java.util.ArrayList;
import java.util.Locale;

public class AlertDetailAdapter extends BaseAdapter implements Filterable {

	private final Context context;
	/**
	 * Rows currently shown; replaced by each filter result, so it can be a narrower list than
	 * filteredItems.
	 */
	private ArrayList<AlertDetailItem> items;
	/**
	 * Full set given to setItems; the filter always searches this list rather than the last
	 * result.
	 */
	private ArrayList<AlertDetailItem> filteredItems;
	/**
	 * Set by the filter with its results on the main thread and read by getView to find the part
	 * to highlight.
	 */
	private String filterText = "";
	/**
	 * One bold span shared by every call to highlightAlertType.
	 */
	private final StyleSpan boldSpan;
	/**
	 * Holder of the row bound last; getView sets it before the highlight helpers read it, so those
	 * helpers only work when called from inside getView.
	 */
	private AlertViewHolder viewHolder;
	private AlertFilter filter;

	public AlertDetailAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList<>();
		this.filteredItems = new ArrayList<>();
		this.boldSpan = new StyleSpan(Typeface.BOLD);
	}

	public void setItems(ArrayList<AlertDetailItem> items) {
		this.items = items;
		// Both fields point at the same list until a filter publishes a result, so a later search
		// sees every item.
		this.filteredItems = items;
		notifyDataSetChanged();
	}

	public void clearItems() {
		// Clears in place; when both fields still hold the same list, the second clear finds it
		// already empty.
		this.items.clear();
		this.filteredItems.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Filter getFilter() {
		// One filter is made lazily and reused for every later call.
		if (filter == null) {
			filter = new AlertFilter();
		}
		return filter;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever filtering changes the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.lay_alert_detail, parent, false);
			viewHolder = new AlertViewHolder();
			viewHolder.vehicleNumberView = convertView.findViewById(R.id.tvVehicleNo);
			viewHolder.alertTypeView = convertView.findViewById(R.id.tvAlertTypeAndLocation);
			viewHolder.locationView = convertView.findViewById(R.id.tvLocation);
			viewHolder.dateTimeView = convertView.findViewById(R.id.tvAlertDateTime);
			viewHolder.alertIconView = convertView.findViewById(R.id.ivAlert);
			convertView.setTag(viewHolder);
		} else {
			// Recycled row: reuse the holder stored in its tag instead of looking the views up
			// again.
			viewHolder = (AlertViewHolder) convertView.getTag();
		}

		AlertDetailItem item = items.get(position);

		viewHolder.vehicleNumberView.setText(item.getVehicle_number());
		viewHolder.dateTimeView.setText(item.getAlert_datetime());
		// The type line joins connected entity and ignition type with tab, dash, tab, and the
		// highlight below searches this joined text.
		viewHolder.alertTypeView.setText(item.getConnected_entity().concat("\t-\t").concat(item.getIgnition_type()));
		Log.e("AlertDetailAdapter", "getView: 1" + (item.getConnected_entity().concat("\t-\t").concat(item.getIgnition_type())));
		viewHolder.locationView.setText(item.getLocation());
		Log.e("AlertDetailAdapter", "getView: " + (item.getLocation()));
		// The icon follows the category id through MarkerIcons.alertIconResId.
		viewHolder.alertIconView.setImageDrawable(ContextCompat.getDrawable(context.getApplicationContext(), MarkerIcons.alertIconResId(item.getCategory_id())));

		// Highlight the current filter text inside the shown values
		try {
			// Offsets are found in lowercased copies and applied to the shown text; for example
			// filterText "ab1" in vehicle "MH-AB12" gives start 3 and end 6, marking "AB1".
			String search_vehicle = item.getVehicle_number().toLowerCase(Locale.ENGLISH);
			String search_type = viewHolder.alertTypeView.getText().toString().toLowerCase(Locale.ENGLISH);

			if (search_vehicle.contains(filterText)) {
				int startPos = search_vehicle.indexOf(filterText);
				int endPos = startPos + filterText.length();
				Spannable spanText = Spannable.Factory.getInstance().newSpannable(viewHolder.vehicleNumberView.getText());
				highlightVehicleNumber(spanText, startPos, endPos);
			}

			// Only the first match is marked, since indexOf returns the earliest position.
			if (search_type.contains(filterText)) {
				int startPos = search_type.indexOf(filterText);
				int endPos = startPos + filterText.length();
				Spannable spanText = Spannable.Factory.getInstance().newSpannable(viewHolder.alertTypeView.getText());
				Log.e("AlertDetailAdapter", "getView: 2" + (Spannable.Factory.getInstance().newSpannable(viewHolder.alertTypeView.getText())));
				highlightAlertType(spanText, startPos, endPos);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;  
	}

	/**
	 * Adds red colour and a new bold span over the range, then puts the styled text on the vehicle
	 * view of the current holder.
	 */
	private void highlightVehicleNumber(Spannable spanText, int startPos, int endPos) {
		StyleSpan boldHighlight = new StyleSpan(Typeface.BOLD);
		spanText.setSpan(new ForegroundColorSpan(Color.RED), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanText.setSpan(boldHighlight, startPos, endPos, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		viewHolder.vehicleNumberView.setText(spanText, TextView.BufferType.SPANNABLE);
	}

	/**
	 * Same steps as highlightVehicleNumber but for the type line, and it reuses the adapter's
	 * boldSpan instead of making a new one.
	 */
	private void highlightAlertType(Spannable spanText, int startPos, int endPos) {
		spanText.setSpan(new ForegroundColorSpan(Color.RED), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanText.setSpan(this.boldSpan, startPos, endPos, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		Log.e("AlertDetailAdapter", "getView: 3" + spanText);
		viewHolder.alertTypeView.setText(spanText, TextView.BufferType.SPANNABLE);
	}

	/**
	 * Filter runs performFiltering on a worker thread and publishResults on the main thread;
	 * matching is a case-insensitive substring test on vehicle number or location.
	 */
	private class AlertFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();

			// A blank search hands back the full list, undoing any earlier narrowing. For example
			// with vehicles KA01, KA02 and MH01 and no location containing the text, "ka" keeps
			// two rows and a later "mh" keeps one, each counted against the full list.
			if (constraint.length() > 0) {
				String filterPattern = constraint.toString().toLowerCase();
				final int count = filteredItems.size();
				final ArrayList<AlertDetailItem> newItems = new ArrayList<>();

				for (int i = 0; i < count; i++) {
					if (filteredItems.get(i).getVehicle_number().toLowerCase().contains(filterPattern) ||
							filteredItems.get(i).getLocation().toLowerCase().contains(filterPattern)) {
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
			// Stored before the redraw so getView highlights the text that produced these rows.
			filterText = constraints.toString().toLowerCase(Locale.ENGLISH);
			items = (ArrayList<AlertDetailItem>) results.values;
			notifyDataSetChanged();
		}
	}

	static class AlertViewHolder {
		AppCompatTextView vehicleNumberView;
		AppCompatTextView alertTypeView;
		AppCompatTextView locationView;
		AppCompatTextView dateTimeView;
		AppCompatImageView alertIconView;
	}
}
