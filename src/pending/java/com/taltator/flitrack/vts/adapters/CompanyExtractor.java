package com.taltator.flitrack.vts.adapters;

import com.taltator.flitrack.vts.models.StoppageSummaryItem;
import com.taltator.flitrack.vts.widgets.BaseSelectionAdapter;

import o.z.d.k_2;

/**
 * Gives the company name as searchable text for a stoppage summary row.
 */
public final class CompanyExtractor implements BaseSelectionAdapter.ItemTextExtractor<StoppageSummaryItem> {
    CompanyExtractor() {
    }

    @Override
    public String apply(StoppageSummaryItem item) {
        k_2.e(item, "item");
        return item.getCompany();
    }
}
