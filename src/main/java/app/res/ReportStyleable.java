/*
 * Re-exports the BaseRecyclerView attribute array and the index of its emptyView attribute from
 * the app's R class.
 */
package app.res;

import com.taltator.trackmyvehicle.vts.R;

/** Attribute arrays of the report library's list view. */
public final class ReportStyleable {

    public static final int[] baseRecyclerView = R.styleable.BaseRecyclerView;

    public static final int baseRecyclerViewEmptyView = R.styleable.BaseRecyclerView_emptyView;
}
