/*
 * Gives a notification item's message as the text a BaseSelectionAdapter filter searches;
 * AnnouncementAdapter registers it, and the package-private constructor keeps creation inside this
 * package.
 */
package com.taltator.flitrack.vts.adapters;

import com.taltator.flitrack.vts.reports.alerts.NotificationItem;
import com.taltator.flitrack.vts.widgets.BaseSelectionAdapter;

import kotlin.jvm.internal.Intrinsics;
public final class AnnouncementDetailProvider implements BaseSelectionAdapter.ItemTextExtractor<NotificationItem> {
    AnnouncementDetailProvider() {
    }

    @Override
    public String apply(NotificationItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        return item.getMessage();
    }
}
