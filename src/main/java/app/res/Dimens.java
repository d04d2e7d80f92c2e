/*
 * Re-exports four dimension resource ids of the app's R class for the report form rows: text size,
 * horizontal padding, row height and divider size.
 */
package app.res;

import com.taltator.trackmyvehicle.vts.R;

/** Dimension resources of the report form rows (label/value rows and their dividers). */
public final class Dimens {

    public static final int textSize = R.dimen.report_detail_text_size;

    public static final int horizontalPadding = R.dimen.report_detail_horizontal_padding;

    public static final int rowHeight = R.dimen.report_detail_row_height;

    public static final int dividerSize = R.dimen.report_detail_divider_size;
}
