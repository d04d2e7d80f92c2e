/*
 * Re-exports, from the app's R class, the styleable attribute arrays and attribute indices of the
 * two report form row views. A view passes an array to obtainStyledAttributes and then reads each
 * attribute from the returned TypedArray at the matching index constant.
 */
package app.report.lib;

import com.taltator.trackmyvehicle.vts.R;

/** Attribute arrays and indices of the report form rows ReportDetailEditText and ReportDetailTextView. */
public final class Styleable {

    /**
     * Each ReportDetailEditText_ index below is a position within this array and is valid only for
     * a TypedArray obtained with it.
     */
    public static final int[] ReportDetailEditText = R.styleable.ReportDetailEditText;
    public static final int ReportDetailEditText_labelText = R.styleable.ReportDetailEditText_labelText;
    public static final int ReportDetailEditText_valueText = R.styleable.ReportDetailEditText_valueText;
    public static final int ReportDetailEditText_labelTextColor = R.styleable.ReportDetailEditText_labelTextColor;
    public static final int ReportDetailEditText_labelTextGravity = R.styleable.ReportDetailEditText_labelTextGravity;
    public static final int ReportDetailEditText_valueTextColor = R.styleable.ReportDetailEditText_valueTextColor;
    /**
     * length, hint, inputType and isEditable exist only for the editable row; expanded and
     * arrowShow exist only for the text row.
     */
    public static final int ReportDetailEditText_length = R.styleable.ReportDetailEditText_length;
    public static final int ReportDetailEditText_hint = R.styleable.ReportDetailEditText_hint;
    public static final int ReportDetailEditText_inputType = R.styleable.ReportDetailEditText_inputType;
    public static final int ReportDetailEditText_isEditable = R.styleable.ReportDetailEditText_isEditable;
    public static final int ReportDetailEditText_asteriskMark = R.styleable.ReportDetailEditText_asteriskMark;

    /**
     * The TextView indices share names such as labelText with the EditText ones, but they index
     * this array and hold only with it.
     */
    public static final int[] ReportDetailTextView = R.styleable.ReportDetailTextView;
    public static final int ReportDetailTextView_labelText = R.styleable.ReportDetailTextView_labelText;
    public static final int ReportDetailTextView_valueText = R.styleable.ReportDetailTextView_valueText;
    public static final int ReportDetailTextView_labelTextColor = R.styleable.ReportDetailTextView_labelTextColor;
    public static final int ReportDetailTextView_valueTextColor = R.styleable.ReportDetailTextView_valueTextColor;
    public static final int ReportDetailTextView_expanded = R.styleable.ReportDetailTextView_expanded;
    public static final int ReportDetailTextView_asteriskMark = R.styleable.ReportDetailTextView_asteriskMark;
    public static final int ReportDetailTextView_labelTextGravity = R.styleable.ReportDetailTextView_labelTextGravity;
    public static final int ReportDetailTextView_arrowShow = R.styleable.ReportDetailTextView_arrowShow;
}
