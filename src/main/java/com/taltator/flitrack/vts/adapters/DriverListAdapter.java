/*
 * Lists drivers with vehicle number, name, contact number and a round photo, highlights the
 * current search text in red bold, and reports taps on a row's call icon. Two lists are kept:
 * drivers is what gets counted, bound and clicked, while filteredDrivers keeps the list last given
 * to setDrivers and is what DriverFilter searches. A filter pass runs performFiltering, then
 * publishResults replaces drivers and stores the lower-cased query that onBindViewHolder
 * highlights. Click positions are resolved against drivers, so a tap maps to the driver visible in
 * the filtered list.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.models.DriverBean;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;
import java.util.Locale;

public class DriverListAdapter extends RecyclerView.Adapter<DriverListAdapter.DriverViewHolder> implements Filterable {
    private Context context;
    private ArrayList<DriverBean> drivers;
    private ArrayList<DriverBean> filteredDrivers;
    private OnDriverSelectedListener listener;
    private final StyleSpan boldStyle;
    /**
     * Server root used to build photo URLs. The constructor appends a slash when the stored value
     * lacks one, so appending jsp/showimage.jsp always yields a single separator.
     */
    private String baseUrl;
    /**
     * Lower-cased query from the last published filter, empty until the first one.
     */
    private String searchText = "";

    public DriverListAdapter(Context context, OnDriverSelectedListener listener) {
        this.context = context;
        drivers = new ArrayList<>();
        filteredDrivers = new ArrayList<>();
        this.listener = listener;
        // One StyleSpan instance is created here and reused for every highlighted field.
        boldStyle = new StyleSpan(Typeface.BOLD);
        baseUrl = AppPreferences.getInstance(context).getBaseUrl();
        if (!String.valueOf(baseUrl.charAt(baseUrl.length() - 1)).equals("/"))
            baseUrl += "/";
    }

    private DriverBean getDriver(int position) {
        return drivers.get(position);
    }

    /**
     * Marks the characters from indexOfSearchString up to, but not including, end as red and bold
     * on the spannable copy, then puts that copy back into the TextView in place of its plain
     * text.
     */
    private void highlightText(Spannable wordtoSpan, int indexOfSearchString, int end, final TextView textView) {
        wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), indexOfSearchString, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordtoSpan.setSpan(boldStyle, indexOfSearchString, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(wordtoSpan, TextView.BufferType.SPANNABLE);
    }

    /**
     * Both fields point at the same list object, so until a filter result is published, the shown
     * list and the searched list are identical, and clearDrivers empties that one shared list.
     */
    public void setDrivers(ArrayList<DriverBean> drivers) {
        this.drivers = drivers;
        this.filteredDrivers = drivers;
        notifyDataSetChanged();
    }

    public void clearDrivers() {
        drivers.clear();
        filteredDrivers.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final DriverViewHolder holder, int position) {
        // The position indexes into drivers, which after filtering holds only the matching
        // drivers.
        DriverBean driver = drivers.get(position);
        holder.vehicleNoView.setText(driver.getVehicleNo());
        holder.driverNameView.setText(driver.getEmployee());
        holder.driverNoView.setText(driver.getContactNo1());
        // A photo is requested only when imageOfEmployee is neither empty nor "0". The progress
        // bar shows while loading, and both listener callbacks hide it. The error request loads
        // the delivery_man drawable with the same circle crop, so a failed download still shows a
        // placeholder.
        if (!driver.getImageOfEmployee().equals("") && !driver.getImageOfEmployee().equals("0")) {
            holder.imageProgressBar.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(baseUrl + "jsp/showimage.jsp?imageId=" + driver.getImageOfEmployee())
                    .apply(RequestOptions.circleCropTransform())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(Glide.with(context).load(R.drawable.delivery_man).apply(RequestOptions.circleCropTransform()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                            holder.imageProgressBar.setVisibility(View.INVISIBLE);
                            // Returning false lets Glide go on to show the error request's
                            // drawable in the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.imageProgressBar.setVisibility(View.INVISIBLE);
                            // Returning false leaves Glide to put the loaded drawable into
                            // latterImageView itself.
                            return false;
                        }
                    }).into(holder.latterImageView);

        } else {
            // Without a photo id there is nothing to wait for, so the spinner is hidden and the
            // placeholder drawable is loaded directly.
            holder.imageProgressBar.setVisibility(View.INVISIBLE);
            Glide.with(context).load(R.drawable.delivery_man).apply(RequestOptions.circleCropTransform()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.latterImageView);

        }
        // Lower-cased copies with the default locale are compared with the lower-cased searchText,
        // so matching ignores case while the displayed text keeps its own case.
        String driverName = driver.getEmployee().toLowerCase(Locale.getDefault()),
                vehicleNo = driver.getVehicleNo().toLowerCase(Locale.getDefault());
        // Each field is checked on its own, so a query found in both the name and the vehicle
        // number highlights both.
        if (driverName.contains(searchText)) {
            Spannable wordtoSpan;
            int indexOfSearchString;
            int end;
            wordtoSpan = Spannable.Factory.getInstance().newSpannable(holder.driverNameView.getText());
            indexOfSearchString = driverName.indexOf(searchText);
            end = indexOfSearchString + searchText.length();
            highlightText(wordtoSpan, indexOfSearchString, end, holder.driverNameView);
        }
        if (vehicleNo.contains(searchText)) {
            Spannable wordtoSpan;
            int indexOfSearchString;
            int end;
            wordtoSpan = Spannable.Factory.getInstance().newSpannable(holder.vehicleNoView.getText());
            // The index found in the lower-cased copy is applied to the shown text. For example,
            // vehicle "MH12AB3456" with search text "ab" gives index 4 and end 6, so the shown
            // "AB" turns red and bold.
            indexOfSearchString = vehicleNo.indexOf(searchText);
            end = indexOfSearchString + searchText.length();
            highlightText(wordtoSpan, indexOfSearchString, end, holder.vehicleNoView);
        }
    }

    @NonNull
    @Override
    public DriverViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lay_driver_info, parent, false);
        return new DriverViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return drivers.size();
    }

    @Override
    public Filter getFilter() {
        // A new DriverFilter is built on each call. Every instance reads and writes the adapter's
        // own fields.
        return new DriverFilter();
    }

    private class DriverFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence searchParam) {
            FilterResults filteredResults = new FilterResults();
            // A driver matches when the query appears in its vehicle number or employee name,
            // ignoring case. An empty query returns filteredDrivers itself, restoring the full
            // list.
            if (searchParam.length() > 0) {
                String searchText = searchParam.toString().toLowerCase();
                // Searches filteredDrivers rather than the currently shown drivers, so each new
                // query filters the whole list instead of narrowing the previous result.
                int size = filteredDrivers.size();
                ArrayList<DriverBean> filteredList = new ArrayList<>();
                for (int index = 0; index < size; index++) {
                    if ((filteredDrivers.get(index).getVehicleNo().toLowerCase().contains(searchText)) || (filteredDrivers.get(index).getEmployee().toLowerCase().contains(searchText)))
                        filteredList.add(filteredDrivers.get(index));
                }
                filteredResults.count = filteredList.size();
                filteredResults.values = filteredList;
            } else {
                filteredResults.count = filteredDrivers.size();
                filteredResults.values = filteredDrivers;
            }
            return filteredResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults finalResults) {
            // Kept in lower case so that highlighting matches the lower-cased names; set on the UI
            // thread, with the list it highlights
            searchText = constraint.toString().toLowerCase();
            // drivers now refers to the result list, while filteredDrivers still holds the full
            // list for the next query.
            drivers = (ArrayList<DriverBean>) finalResults.values;
            notifyDataSetChanged();
        }
    }

    class DriverViewHolder extends RecyclerView.ViewHolder {
        private TextView vehicleNoView, driverNameView, driverNoView;
        private ImageView latterImageView, callImageView;
        private ProgressBar imageProgressBar;

        DriverViewHolder(View itemView) {
            super(itemView);
            vehicleNoView = itemView.findViewById(R.id.tv_vehicle_number);
            driverNameView = itemView.findViewById(R.id.tv_driver_name);
            driverNoView = itemView.findViewById(R.id.tv_driver_no);
            latterImageView = itemView.findViewById(R.id.img_latter);
            callImageView = itemView.findViewById(R.id.img_call);
            imageProgressBar = itemView.findViewById(R.id.pb_image);
            // The click handler is set once per holder and looks up the row at click time, so a
            // recycled holder reports the driver it currently shows.
            callImageView.setOnClickListener(view -> onCallClicked(view));
        }

        private void onCallClicked(View view) {
            // Taps are ignored when no listener is set or when the holder has no adapter position
            // (NO_POSITION).
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onDriverSelected(getDriver(getAdapterPosition()));
        }
    }

    /**
     * Receives the driver whose call icon was tapped.
     */
    public interface OnDriverSelectedListener {
        void onDriverSelected(DriverBean model);
    }
}
