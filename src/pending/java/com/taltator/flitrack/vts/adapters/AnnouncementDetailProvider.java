package com.taltator.flitrack.vts.adapters;

import com.taltator.flitrack.vts.reports.alerts.NotificationItem;
import com.taltator.flitrack.vts.widgets.BaseSelectionAdapter;

import o.z.d.k_2;

/**
 * Gives the announcement message as the text that is searched.
 */
public final class AnnouncementDetailProvider implements BaseSelectionAdapter.ItemTextExtractor<NotificationItem> {
    AnnouncementDetailProvider() {
    }

    @Override
    public String apply(NotificationItem item) {
        k_2.e(item, "item");
        return item.getMessage();
    }
}
