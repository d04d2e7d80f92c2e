/*
 * Returns a DefaultItem's name as its text; the selection dialog passes it to the adapter's
 * addFilters, so searches match item names.
 */
package com.taltator.flitrack.vts.widgets;

import com.taltator.flitrack.vts.models.DefaultItem;

public final class NameMapper implements BaseSelectionAdapter.ItemTextExtractor<DefaultItem> {
    @Override
    public String apply(DefaultItem item) {
        return item.getName();
    }
}
