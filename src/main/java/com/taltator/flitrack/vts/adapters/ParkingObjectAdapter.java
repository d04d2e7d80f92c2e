/*
 * Lists parking objects in a RecyclerView with a search filter, a park switch and a blinking
 * background. updateItems stores the objects, the parked ids and the search text, sorts parked
 * objects first and then runs ObjectFilter. publishResults swaps in the filtered list and the
 * search text, then redraws. Each row, bound in VHNormal.bind, reads beans, parkedIds and
 * searchText from the adapter and passes clicks and switch changes to the ParkingActionListener.
 * The switch's checked state comes from the ids kept in AppPreferences, while parkedIds decides
 * blinking, the sort order and whether the switch is enabled.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.extra.MarkerIcons;
import com.taltator.flitrack.vts.models.ParkingObjectBean;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class ParkingObjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private Context context;
    /**
     * Rows currently shown; publishResults replaces this with the filter's result list.
     */
    private ArrayList<ParkingObjectBean> beans;
    /**
     * List that the filter searches. updateItems points both beans and allBeans at the same list
     * object.
     */
    private ArrayList<ParkingObjectBean> allBeans;
    /**
     * Ids treated as parked: they sort first, blink and keep the switch enabled. Turning a switch
     * off removes that id from this list, which is the list the caller passed to updateItems.
     */
    private ArrayList<Integer> parkedIds;
    private ParkingActionListener listener;
    /**
     * Lowercased text to highlight in each row; the empty default means no search.
     */
    private String searchText = "";
    private MarkerIcons iconResolver;
    /**
     * Holds the ids whose switch is shown checked; bind reads them as strings through
     * getParkingObjectIds.
     */
    private AppPreferences checkedStore;

    public interface ParkingActionListener {
        void onObjectClicked(int position, ParkingObjectBean bean);

        void onParkToggled(int position, ParkingObjectBean bean, boolean enabled);
    }

    public ParkingObjectAdapter(Context context, ParkingActionListener listener) {
        this.context = context;
        this.beans = new ArrayList<>();
        this.allBeans = new ArrayList<>();
        this.parkedIds = new ArrayList<>();
        this.iconResolver = new MarkerIcons(context);
        this.checkedStore = new AppPreferences(context);
        this.listener = listener;
    }

    /**
     * Colors the range from start up to end red and bold, then puts the spanned text back into
     * tvContent; bind uses it for the location text.
     */
    private void highlightMatch(Spannable wordToSpan, int start, int end, TextView tvContent) {
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
        StyleSpan bss = new StyleSpan(Typeface.BOLD);
        wordToSpan.setSpan(fcs, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordToSpan.setSpan(bss, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvContent.setText(wordToSpan, TextView.BufferType.SPANNABLE);
    }

    /**
     * Applies the same spans as highlightMatch; bind uses this one for the object number text.
     */
    private void highlightMatchNo(Spannable wordToSpan, int start, int end, TextView tvContent) {
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
        StyleSpan bss = new StyleSpan(Typeface.BOLD);
        wordToSpan.setSpan(fcs, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordToSpan.setSpan(bss, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvContent.setText(wordToSpan, TextView.BufferType.SPANNABLE);
    }

    /**
     * Replaces the data and reapplies the search. The sort runs in place on objects, so the
     * caller's list is reordered too.
     */
    public void updateItems(ArrayList<ParkingObjectBean> objects, ArrayList<Integer> parkedIds, String searchText) {
        this.searchText = searchText;
        this.parkedIds = parkedIds;
        beans = objects;
        allBeans = objects;
        // Moves parked objects ahead of the rest. When both objects are parked, or both are not,
        // they compare equal and keep their relative order.
        Collections.sort(beans, (o1, o2) -> {
            // Example: with parkedIds [7] and objects with ids 3, 7, 5, the sorted order is 7, 3,
            // 5.
            boolean parked1 = parkedIds.contains(o1.getObjectId());
            boolean parked2 = parkedIds.contains(o2.getObjectId());
            if (parked1 == parked2) {
                return 0;
            } else if (parked1) {
                return -1;
            } else {
                return 1;
            }
        });
        // Filter.filter runs performFiltering on a worker thread and publishResults later on the
        // UI thread, so the rows shown do not change until that publish.
        getFilter().filter(searchText);

    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, not allBeans.
        return beans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only at the position
        // it was created for.
        return position;
    }

    @Override
    public Filter getFilter() {
        // Returns a fresh ObjectFilter on each call; all of its state lives in the adapter's
        // fields.
        return new ObjectFilter();
    }

    /**
     * Every holder is a VHNormal, because onCreateViewHolder makes no other type, so the cast
     * inside holds.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((VHNormal) holder).bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, as RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.
                lay_parking_object_item, parent, false);
        return new VHNormal(view);
    }

    /**
     * Matches the search text against each bean's object number and location, ignoring case.
     */
    private class ObjectFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence filterSequence) {
            FilterResults results = new FilterResults();
            // Starts as a copy of every bean, so an empty search yields the full list.
            ArrayList<ParkingObjectBean> filtered = new ArrayList<>(allBeans);
            if (filterSequence.length() > 0) {
                filtered.clear();
                // Example: the search "AB" becomes "ab" and keeps a bean numbered "XAB12" or
                // located at "Abbey Rd", but drops one with neither.
                final String filterString = filterSequence.toString().toLowerCase();
                int count = allBeans.size();
                for (int i = 0; i < count; i++) {
                    // A bean is added once even when both fields match, because the test is a
                    // single combined condition.
                    if (allBeans.get(i).getObjectNumber().toLowerCase().contains(filterString) ||
                            allBeans.get(i).getLocation().toLowerCase().contains(filterString)) {
                        filtered.add(allBeans.get(i));
                    }
                }
            }
            results.count = filtered.size(); // Count Of Filtered Value here its FilterList Size
            results.values = filtered;
            return results;
        }

        /**
         * Notify about filtered list to ui
         *
         * @param charSequence - text entered in search view
         * @param filterResults - filtered result
         */
        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Read by bind for highlighting, so it is set here on the UI thread with the list,
            // lowercased like the texts it is matched against.
            searchText = charSequence.toString().toLowerCase(Locale.ENGLISH);
            // performFiltering always stores an ArrayList of beans in values, and this cast relies
            // on that.
            beans = (ArrayList<ParkingObjectBean>) filterResults.values;
            // Redraws every row, so each row rebinds its highlights against the new searchText.
            notifyDataSetChanged();

        }

    }

    /**
     * Row holder; ButterKnife.bind fills its view fields in the constructor, and bind reads them.
     */
    class VHNormal extends RecyclerView.ViewHolder {
        @BindView(R.id.bg_blink)
        View bgBlink;
        @BindView(R.id.lay)
        ViewGroup lay;
        @BindView(R.id.tv_object_no)
        AppCompatTextView tvObjectNo;
        @BindView(R.id.tv_address)
        AppCompatTextView tvAddress;
        @BindView(R.id.sw_park)
        SwitchCompat swPark;
        @BindView(R.id.iv_object)
        AppCompatImageView ivObject;

        VHNormal(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(int position) {
            // position indexes the filtered beans list as it stood at bind time; the click and
            // switch lambdas below capture this position and bean.
            ParkingObjectBean bean = beans.get(position);
            itemView.setOnClickListener(v -> onObjectClick(position, bean, v));
            tvObjectNo.setText(bean.getObjectNumber());
            tvAddress.setText(bean.getLocation());
            ivObject.setImageDrawable(ContextCompat.getDrawable(context, iconResolver.vehicleMapIconResId(bean.getObjectType(),
                    bean.getObjectStatus())));
            // The listener is removed before the setChecked calls below, so restoring the state of
            // a reused row does not report a toggle or change parkedIds.
            swPark.setOnCheckedChangeListener(null);
            // The switch can be used only for stopped objects or parked ids; any other object
            // shows a disabled, unchecked switch. The status test ignores case, so "STOP" and
            // "Stop" both count.
            if (bean.getObjectStatus().equalsIgnoreCase("stop") ||
                    parkedIds.contains(bean.getObjectId())) {
                swPark.setEnabled(true);
                // The checked state comes from the ids kept in AppPreferences, compared as
                // strings, not from parkedIds.
                boolean isStoredAndChecked = checkedStore.
                        getParkingObjectIds().contains(String.valueOf(bean.getObjectId()));
                Log.e("check", "check " + isStoredAndChecked);
                swPark.setChecked(isStoredAndChecked);
            } else {
                swPark.setEnabled(false);
                swPark.setChecked(false);
            }

            // A new animation is loaded on each bind, and the switch listener gets this instance
            // so it can cancel it.
            Animation animBlink = AnimationUtils.
                    loadAnimation(context, R.anim.blink);
            // Parked objects show the background fully opaque and blinking; others hide it and
            // stop any animation left from an earlier bind of this view.
            if (parkedIds.contains(bean.getObjectId())) {
                bgBlink.setAlpha(1.0f);
                bgBlink.startAnimation(animBlink);
            } else {
                bgBlink.setAlpha(0.0f);
                bgBlink.clearAnimation();
                animBlink.cancel();
                animBlink.reset();
            }
            // The listener is set after the checked state above, so only changes the user makes
            // reach onParkCheckChanged.
            swPark.setOnCheckedChangeListener((compoundButton, b) -> onParkCheckChanged(position, bean,
                    animBlink, compoundButton, b));
            String lowerMatchNo = bean.getObjectNumber().toLowerCase(Locale.ENGLISH);
            String lowerMatchSearch = bean.getLocation().toLowerCase(Locale.ENGLISH);
            // The lowercased text is compared with the lowercased searchText. An empty searchText
            // highlights an empty range at 0.
            if (lowerMatchNo.contains(searchText)) {
                // Example: searchText "12" in the object number "ab123" gives startPos 2 and
                // endPos 4.
                int startPos = lowerMatchNo.indexOf(searchText);
                int endPos = startPos + searchText.length();
                // The spans are built over a copy of the text just set, then that copy is put back
                // into the same view.
                Spannable spanText = Spannable.Factory.getInstance().
                        newSpannable(tvObjectNo.getText());
                highlightMatchNo(spanText, startPos, endPos, tvObjectNo);
            }
            if (lowerMatchSearch.contains(searchText)) {
                int startPos = lowerMatchSearch.indexOf(searchText);
                int endPos = startPos + searchText.length();
                Spannable spanText = Spannable.Factory.getInstance().
                        newSpannable(tvAddress.getText());
                highlightMatch(spanText, startPos, endPos, tvAddress);
            }
        }

        /**
         * Passes the captured position and bean to the listener; v is not used.
         */
        private void onObjectClick(int position, ParkingObjectBean bean, View v) {
            if (listener != null) {
                listener.onObjectClicked(position, bean);
            }
        }

        /**
         * Forwards every change to the listener first, then removes the parked look when the
         * switch is turned off.
         */
        private void onParkCheckChanged(int position, ParkingObjectBean bean,
                                        Animation animBlink, CompoundButton compoundButton, boolean b) {
            if (listener != null) {
                listener.onParkToggled(position, bean, b);
            }
            if (!b) {
                bgBlink.setAlpha(0.0f);
                bgBlink.clearAnimation();
                animBlink.cancel();
                animBlink.reset();
                // A running object whose switch was enabled only by being parked loses the switch
                // here. setChecked(false) on a switch that is already off fires no further
                // callback. This check runs before the removal below, because it needs the id
                // still in the list.
                if (!bean.getObjectStatus().equalsIgnoreCase("stop") &&
                        parkedIds.contains(bean.getObjectId())) {
                    swPark.setEnabled(false);
                    swPark.setChecked(false);
                }
                // Integer.valueOf makes this call remove(Object) and not remove(int index). After
                // this, later binds show the row as unparked.
                parkedIds.remove(Integer.valueOf(bean.getObjectId()));
            }
        }

    }
}
