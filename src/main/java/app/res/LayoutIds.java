/*
 * Collects layout resource IDs as static int constants. Four are literal numbers and three are
 * taken from the app's generated R class, for the table cell item, table header cell and table
 * checkbox cell layouts.
 */
package app.res;

/**
 * Layout Ids
 */
public final class LayoutIds {

    public static final int activityHomeLayout = 2131558541;

    public static final int mainToolbarDrawerLayout = 2131558543;

    public static final int toolbarDrawerFrameLayout = 2131558644;

    public static final int containerContentMain = 2131558745;

    public static final int cellItem = com.taltator.trackmyvehicle.vts.R.layout.lay_table_cell_item;

    public static final int headerCell = com.taltator.trackmyvehicle.vts.R.layout.lay_table_header_cell;

    public static final int checkboxCell = com.taltator.trackmyvehicle.vts.R.layout.lay_table_checkbox_cell;
}
