/*
 * Re-exports view ids of the app's R class under the same names, so the report table code can call
 * findViewById with these constants; each field holds exactly the matching R.id value and nothing
 * is computed.
 */
package app.res;

import com.taltator.trackmyvehicle.vts.R;

/** View ids of the report table's own layout (lay_fix_table) and its header cells. */
public final class ViewIds {

    public static final int swipe_refresh = R.id.swipe_refresh;

    public static final int titleView = R.id.titleView;

    public static final int bottomView = R.id.bottomView;

    public static final int leftViews = R.id.leftViews;

    public static final int recyclerView = R.id.recyclerView;

    public static final int left_top_view = R.id.left_top_view;

    public static final int left_bottom_view = R.id.left_bottom_view;

    public static final int hs_main = R.id.hs_main;

    public static final int rvCheckbox = R.id.rvCheckbox;

    public static final int viewTopCheckbox = R.id.viewTopCheckbox;

    public static final int groupCheckbox = R.id.groupCheckbox;

    public static final int titleIcon = R.id.titleIcon;

    public static final int titleLayout = R.id.titleLayout;
}
