/*
 * Re-exports four colour resource ids of the app's R class as constants: the divider, label, value
 * and disabled text colours of the report form rows.
 */
package app.report.lib;

import com.taltator.trackmyvehicle.vts.R;

/** Colour resources of the report library's form rows. */
public final class BaseActivity {

    public static final int dividerColor = R.color.report_detail_divider;

    public static final int labelTextColor = R.color.report_detail_label_text;

    public static final int valueTextColor = R.color.report_detail_value_text;

    public static final int disabledTextColor = R.color.report_detail_disabled_text;
}
