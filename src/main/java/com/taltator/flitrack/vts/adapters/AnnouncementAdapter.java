/*
 * Binds announcement entries to rows of a selectable list built on BaseSelectionAdapter: each row
 * shows date and time, the message, a priority-coloured head icon and an optional image. The
 * constructor registers AnnouncementDetailProvider with addFilters so the message is the searched
 * text, and findTextViews hands back the message view. Images are fetched with Glide from the base
 * URL held in AppPreferences joined with the item's relative image path.
 */
package com.taltator.flitrack.vts.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.reports.alerts.NotificationItem;
import com.taltator.flitrack.vts.widgets.BaseSelectionAdapter;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
public final class AnnouncementAdapter extends BaseSelectionAdapter<NotificationItem> implements Filterable {

    /**
     * Rebuilt on every bindItem call from the adapter's context; read only to get the base URL for
     * images.
     */
    public AppPreferences mSessionHelper;

    public AnnouncementAdapter() {
        // Registers the message as the text the base class filters on.
        addFilters(new AnnouncementDetailProvider());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.lay_announcement;
    }

    @Override
    public ArrayList<TextView> findTextViews(View itemView) {
        // The Intrinsics checks throw at once if a null arrives where the Kotlin signature forbids
        // it.
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        // One view only, the message, matching the single extractor registered in the constructor.
        return CollectionsKt.arrayListOf(new TextView[]{(TextView) itemView.findViewById(R.id.tv_announcement_detail)});
    }

    @Override
    public void bindItem(View itemView, NotificationItem item, int position) {
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        Intrinsics.checkNotNullParameter(item, "item");
        this.mSessionHelper = new AppPreferences(getContext());
        TextView tv_announcement_date = (TextView) itemView.findViewById(R.id.tv_announcement_date);
        Intrinsics.checkNotNullExpressionValue(tv_announcement_date, "itemView.tv_announcement_date");
        // Date and time are shown as one string separated by a single space.
        tv_announcement_date.setText(item.getDate() + " " + item.getTime());
        TextView tv_announcement_detail = (TextView) itemView.findViewById(R.id.tv_announcement_detail);
        Intrinsics.checkNotNullExpressionValue(tv_announcement_detail, "itemView.tv_announcement_detail");
        tv_announcement_detail.setText(item.getMessage());
        // Priority 1, 2 and 3 pick the high, medium and low colour for the head icon; any other
        // value leaves the icon's current tint unchanged.
        switch (item.getPriority()) {
            case 1:
                ((AppCompatImageView) itemView.findViewById(R.id.iv_announcement_head)).setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.announcement_priority_high));
                break;
            case 2:
                ((AppCompatImageView) itemView.findViewById(R.id.iv_announcement_head)).setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.announcement_priority_medium));
                break;
            case 3:
                ((AppCompatImageView) itemView.findViewById(R.id.iv_announcement_head)).setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.announcement_priority_low));
                break;
        }
        // An empty image path hides the image view; anything else shows it and loads base URL plus
        // path, falling back to ic_error_image when loading fails.
        if (Intrinsics.areEqual(item.getImageUrl(), "")) {
            AppCompatImageView appCompatImageView = (AppCompatImageView) itemView.findViewById(R.id.iv_announcement_detail);
            Intrinsics.checkNotNullExpressionValue(appCompatImageView, "itemView.iv_announcement_detail");
            appCompatImageView.setVisibility(View.GONE);
        } else {
            AppCompatImageView appCompatImageView2 = (AppCompatImageView) itemView.findViewById(R.id.iv_announcement_detail);
            Intrinsics.checkNotNullExpressionValue(appCompatImageView2, "itemView.iv_announcement_detail");
            // Made visible before loading, so a recycled row that was hidden earlier shows its
            // image again.
            appCompatImageView2.setVisibility(View.VISIBLE);
            RequestBuilder<Drawable> o = (RequestBuilder<Drawable>) Glide.with(getContext()).load(this.mSessionHelper.getBaseUrl() + item.getImageUrl()).error(R.drawable.ic_error_image);
            Intrinsics.checkNotNullExpressionValue(o.into((AppCompatImageView) itemView.findViewById(R.id.iv_announcement_detail)), "Glide.with(getContext())\u2026w.iv_announcement_detail)");
        }
    }
}
