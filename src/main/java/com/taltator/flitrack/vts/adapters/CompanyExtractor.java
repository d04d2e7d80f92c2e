/*
 * Supplies a stoppage summary item's company name as the text a BaseSelectionAdapter filter
 * searches; StoppageSummaryAdapter registers it after VehicleNumberExtractor.
 */
package com.taltator.flitrack.vts.adapters;

import com.taltator.flitrack.vts.models.StoppageSummaryItem;
import com.taltator.flitrack.vts.widgets.BaseSelectionAdapter;

import kotlin.jvm.internal.Intrinsics;
public final class CompanyExtractor implements BaseSelectionAdapter.ItemTextExtractor<StoppageSummaryItem> {
    CompanyExtractor() {
    }

    @Override
    public String apply(StoppageSummaryItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        return item.getCompany();
    }
}
