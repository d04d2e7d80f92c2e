/*
 * Lists daily temperature records in a RecyclerView, each row showing a date, average, minimum and
 * maximum temperature with unit, distance, and start and end locations. The adapter holds the
 * record list and an optional click callback. onCreateViewHolder inflates one row layout for every
 * position. onBindViewHolder hands off to the holder's bind, which reads its record from the
 * adapter's current list by adapter position. Tapping a row passes its record to the callback.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.flitrack.vts.models.TemperatureDetailItem;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
public final class TemperatureDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced whole by setItems; holders read from whichever list is current at bind time.
     */
    private ArrayList<TemperatureDetailItem> items;
    /**
     * Optional; it is looked up at tap time, so setting it after rows are bound still takes
     * effect.
     */
    private Function1<? super TemperatureDetailItem, kotlin.Unit> itemClickListener;
    private final Context context;

    public final class TemperatureDetailViewHolder extends RecyclerView.ViewHolder {

        public TemperatureDetailViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }

        /**
         * The record comes from getAdapterPosition rather than from the position that
         * onBindViewHolder received.
         */
        public final void bind() {
            Object obj = TemperatureDetailAdapter.this.items.get(getAdapterPosition());
            Intrinsics.checkNotNullExpressionValue(obj, "alTemperatureData[adapterPosition]");
            final TemperatureDetailItem temperatureDetailItem = (TemperatureDetailItem) obj;
            TextView textView = (AppCompatTextView) itemView.findViewById(R.id.tvVehicleTemperature);
            Intrinsics.checkNotNullExpressionValue(textView, "itemView.tvVehicleTemperature");
            // Value 8 is View.GONE, so the layout's vehicle temperature field takes no space in
            // these rows.
            textView.setVisibility(8);
            TextView textView2 = (AppCompatTextView) itemView.findViewById(R.id.tvVehicleNo);
            Intrinsics.checkNotNullExpressionValue(textView2, "itemView.tvVehicleNo");
            // The date is shown in the view whose id names the vehicle number.
            textView2.setText(temperatureDetailItem.getDate());
            TextView textView3 = (AppCompatTextView) itemView.findViewById(R.id.tvAvgTempValue);
            Intrinsics.checkNotNullExpressionValue(textView3, "itemView.tvAvgTempValue");
            // The unit follows the value with no space, so 24.5 with unit "C" shows "24.5C"; the
            // distance below does get a space.
            textView3.setText(String.valueOf(temperatureDetailItem.getAvgTemp()) + temperatureDetailItem.getTemperatureUnit());
            TextView textView4 = (AppCompatTextView) itemView.findViewById(R.id.tvMinTempValue);
            Intrinsics.checkNotNullExpressionValue(textView4, "itemView.tvMinTempValue");
            textView4.setText(String.valueOf(temperatureDetailItem.getMinTemp()) + temperatureDetailItem.getTemperatureUnit());
            TextView textView5 = (AppCompatTextView) itemView.findViewById(R.id.tvMaxTempValue);
            Intrinsics.checkNotNullExpressionValue(textView5, "itemView.tvMaxTempValue");
            textView5.setText(String.valueOf(temperatureDetailItem.getMaxTemp()) + temperatureDetailItem.getTemperatureUnit());
            TextView textView6 = (AppCompatTextView) itemView.findViewById(R.id.tvDistanceValue);
            Intrinsics.checkNotNullExpressionValue(textView6, "itemView.tvDistanceValue");
            textView6.setText(String.valueOf(temperatureDetailItem.getDistance()) + " " + temperatureDetailItem.getDistanceUnit());
            TextView textView7 = (AppCompatTextView) itemView.findViewById(R.id.tvStartLocationValue);
            Intrinsics.checkNotNullExpressionValue(textView7, "itemView.tvStartLocationValue");
            textView7.setText(temperatureDetailItem.getStartLocation());
            TextView textView8 = (AppCompatTextView) itemView.findViewById(R.id.tvEndLocationValue);
            Intrinsics.checkNotNullExpressionValue(textView8, "itemView.tvEndLocationValue");
            textView8.setText(temperatureDetailItem.getEndLocation());
            // Each bind sets a new listener holding this row's record, replacing any listener left
            // from the view's previous use.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Function1<TemperatureDetailItem, kotlin.Unit> itemClickListener = TemperatureDetailAdapter.this.getItemClickListener();
                    if (itemClickListener != null) {
                        itemClickListener.invoke(temperatureDetailItem);
                    }
                }
            });
        }
    }

    public TemperatureDetailAdapter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.items = new ArrayList<>();
        new ArrayList();
    }

    /**
     * The list is kept by reference, and the whole list is redrawn.
     */
    public final void setItems(ArrayList<TemperatureDetailItem> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "alTempData");
        this.items = arrayList;
        notifyDataSetChanged();
    }

    public final Function1<TemperatureDetailItem, kotlin.Unit> getItemClickListener() {
        return (Function1<TemperatureDetailItem, kotlin.Unit>) this.itemClickListener;
    }

    public final void setItemClickListener(Function1<? super TemperatureDetailItem, kotlin.Unit> l_2Var) {
        this.itemClickListener = l_2Var;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * The cast always holds because onCreateViewHolder only creates this holder type; position
     * goes unused since bind finds its own.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ((TemperatureDetailViewHolder) holder).bind();
    }

    /**
     * The same layout is used for every view type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.lay_temperature_summary_detail_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "LayoutInflater.from(cont…tail_item, parent, false)");
        return new TemperatureDetailViewHolder(inflate);
    }
}
