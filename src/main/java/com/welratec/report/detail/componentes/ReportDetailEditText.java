/*
 * Builds one editable report row: a vertical LinearLayout that holds a horizontal row (label, thin
 * vertical divider, text field) with a full-width divider line below it. The constructor reads the
 * XML attributes into fields first, and init then builds the child views from those fields. After
 * construction, each public setter stores its value and also pushes it to the matching child view.
 * Edits in the field are passed on to an optional external TextWatcher, and the text with its ends
 * trimmed is kept in valueText, so getValueText follows what the user typed.
 */
package com.welratec.report.detail.componentes;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.report.lib.BaseActivity;
import app.res.Dimens;
import app.report.lib.Styleable;
import app.ui.widget.AsteriskTextView;
import app.ui.widget.MaxLengthEditText;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ReportDetailEditText extends LinearLayout {

    public ReportDetailEditText(
            @NotNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        // readAttributes must run before init, because init copies labelText, length, inputType,
        // editable and the colours into the new views. Swapping the two calls would build the
        // views from Java defaults, such as null text and length 0.
        readAttributes(attrs);
        init(context);
    }

    private boolean asteriskMark;

    /**
     * Starts true, is overwritten by the isEditable attribute, and is applied through setEnabled
     * on the field.
     */
    private boolean editable = true;
    private MaxLengthEditText valueEditText;
    /**
     * Maximum length handed to MaxLengthEditText. It defaults to 100 when the attribute is absent.
     */
    private int length;
    private String labelText;
    /**
     * Holds the XML value at first. It is then replaced by the trimmed field text after every
     * edit, and also by setValueText.
     */
    private String valueText;
    private int labelTextColor;
    private int valueTextColor;
    private int labelTextGravity;
    private String hint;
    /**
     * Raw attribute code. It is stored unmapped and goes through mapInputType only when it is
     * applied to the field.
     */
    private int inputType;
    private TextWatcher valueTextWatcher;
    private AsteriskTextView labelView;

    /**
     * Labels take weight 0.7 and values 0.3 of a weight sum of 1 on match-parent widths, so the
     * label gets 30% of the row width, as in ReportDetailTextView. Both views must exist before they
     * are added, which is why the two init calls come first.
     */
    private LinearLayout createRowLayout(Context context) {
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setWeightSum(1f);
        initLabelView(context);
        initValueEditText(context);

        ll.addView(labelView);
        ll.addView(createDividerView(context));
        ll.addView(valueEditText);

        return ll;
    }

    private void initLabelView(Context context) {
        // getDimension returns pixels as a float, and the cast truncates it to a whole pixel
        // count.
        int rowHeightPx = dimenToPixels(Dimens.rowHeight);
        labelView = new AsteriskTextView(context, null);
        ViewGroup.LayoutParams viewParam
                = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeightPx, 0.7f);
        ((LayoutParams) viewParam).gravity = Gravity.CENTER_VERTICAL;
        TextView textVIew = labelView;
        if (textVIew != null)
            textVIew.setLayoutParams((LayoutParams) viewParam);
        TextView labelView1 = labelView;
        if (labelView1 != null)
            labelView1.setTextColor(labelTextColor);
        TextView labelView2 = labelView;
        if (labelView2 != null)
            labelView2.setText(labelText);
        TextView labelView3 = labelView;
        if (labelView3 != null)
            labelView3.setGravity(labelTextGravity);
        AsteriskTextView labelView4 = labelView;
        if (labelView4 != null)
            labelView4.setAsteriskMark(asteriskMark);
        AsteriskTextView labelView5 = labelView;
        if (labelView5 != null)
            labelView5.applyDefaults();
    }

    private void initValueEditText(Context context) {
        int rowHeightPx = dimenToPixels(Dimens.rowHeight);
        valueEditText = new MaxLengthEditText(context, null);
        ViewGroup.LayoutParams viewParam
                = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeightPx, 0.3f);
        EditText editText = valueEditText;
        if (editText != null)
            editText.setLayoutParams((LayoutParams) viewParam);
        MaxLengthEditText mle = valueEditText;
        if (mle != null)
            mle.setLength(length);
        EditText e = valueEditText;
        if (e != null)
            e.setHint(hint);
        // The text is set before the listener is attached further down, so the initial value
        // neither reaches the external watcher nor gets trimmed into valueText.
        if (e != null)
            e.setText(valueText);
        EditText e1 = valueEditText;
        if (e1 != null)
            e1.setEnabled(editable);
        EditText e2 = valueEditText;
        if (e2 != null)
            e2.setTextColor(valueTextColor);
        EditText e3 = valueEditText;
        if (e3 != null)
            e3.setInputType(mapInputType(inputType));
        MaxLengthEditText mle2 = valueEditText;
        // applyStyle runs after length and input type are set, so it sees the final configuration.
        if (mle2 != null)
            mle2.applyStyle();
        EditText e4 = valueEditText;
        if (e4 != null)
            e4.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(@NotNull CharSequence s, int start, int before, int count) {
                    // The watcher is looked up on every callback, so one set later through
                    // setTextWatcher still receives events. While it is null, forwarding is
                    // skipped.
                    TextWatcher watcher = ReportDetailEditText.getTextWatcher(ReportDetailEditText.this);
                    if (watcher != null)
                        watcher.onTextChanged(s, start, before, count);
                }

                public void afterTextChanged(@NotNull Editable s) {
                    TextWatcher watcher = ReportDetailEditText.getTextWatcher(ReportDetailEditText.this);
                    // The external watcher runs before storeValueText, so a getValueText call
                    // inside its afterTextChanged still returns the previous stored value.
                    if (watcher != null)
                        watcher.afterTextChanged(s);
                    // Store the value without leading and trailing whitespace
                    String textValue = s.toString();
                    // Two-pointer scan: i2 moves right past leading blanks until flag flips at the
                    // first non-blank, then i3 moves left past trailing blanks. For example, "  ab
                    // " gives i2=2, then i3 steps from 4 to 3 and stops at 'b', so the kept text
                    // is "ab".
                    int i2 = 0;
                    boolean flag = false;
                    // For an empty string, i3 is -1, the loop never runs, and the stored value is
                    // "".
                    int i3 = textValue.length() - 1;
                    while (i2 <= i3) {
                        // Any char whose code is 32 or less (space and control characters) counts
                        // as blank, the same rule String.trim uses.
                        int comparison = Intrinsics.compare(textValue.charAt(!flag ? i2 : i3), 32);
                        boolean flagFinal = comparison <= 0;
                        if (!flag) {
                            if (!flagFinal)
                                flag = true;
                            else
                                i2++;
                        } else {
                            if (!flagFinal)
                                break;
                            i3--;
                        }
                    }
                    // If the text is all blanks, for example "   ", i2 reaches 3 while i3 is 2,
                    // and subSequence(3, 3) stores "".
                    storeValueText(ReportDetailEditText.this, textValue.subSequence(i2, i3 + 1).toString());
                }

                public void beforeTextChanged(@NotNull CharSequence s, int start, int count, int after) {
                    TextWatcher watcher = ReportDetailEditText.getTextWatcher(ReportDetailEditText.this);
                    if (watcher != null)
                        watcher.beforeTextChanged(s, start, count, after);
                }
            });
    }

    private void init(Context context) {
        // Stacks the row on top and the horizontal divider line below it.
        setOrientation(LinearLayout.VERTICAL);
        View view = new View(context);
        ViewGroup.LayoutParams viewParam = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Replaces the WRAP_CONTENT height with the dividerSize dimension, which gives a
        // fixed-thickness line.
        viewParam.height = getPixelValueFromDp();
        int dividerColor = ContextCompat.getColor(context, BaseActivity.dividerColor);
        view.setBackgroundColor(dividerColor);
        view.setLayoutParams(viewParam);

        addView(createRowLayout(context));
        addView(view);
    }

    // Maps the attribute's input type codes to InputType flags; other values pass through
    private int mapInputType(int inputType) {
        int inputTypeInt;
        switch (inputType) {
            case 81:
                inputTypeInt = InputType.TYPE_TEXT_VARIATION_PASSWORD |
                        InputType.TYPE_CLASS_TEXT;
                break;
            case 91:
                inputTypeInt = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |
                        InputType.TYPE_CLASS_TEXT;
                break;
            case 12:
                inputTypeInt = InputType.TYPE_NUMBER_VARIATION_PASSWORD |
                        InputType.TYPE_CLASS_NUMBER;
                break;
            default:
                inputTypeInt = inputType;
                break;
        }
        return inputTypeInt;
    }

    /**
     * Returns the raw stored code, not the flags produced by mapInputType.
     */
    public final int getInputType() {
        return inputType;
    }

    /**
     * Stores the raw code, so the getter returns it unchanged, while the field receives the mapped
     * flags.
     */
    public final void setInputType(int inputType) {
        this.inputType = inputType;
        EditText e = valueEditText;
        if (e != null)
            e.setInputType(mapInputType(inputType));
    }

    public final int getIsEditable() {
        return labelTextGravity;
    }

    /**
     * Enabling clears the field and sets black text. Because the listener is attached, the clear
     * also stores "" in valueText and notifies the external watcher. Disabling switches to
     * disabledTextColor. Neither branch changes the stored valueTextColor.
     */
    public final void setIsEditable(boolean isEditable) {
        editable = isEditable;
        EditText e2 = valueEditText;
        if (e2 != null)
            e2.setEnabled(isEditable);
        if (isEditable) {
            EditText e3 = valueEditText;
            if (e3 != null) {
                e3.setText("");
            }
            e3 = valueEditText;
            if (e3 != null) {
                int color = ContextCompat.getColor(getContext(), (int) android.R.color.black);
                e3.setTextColor(color);
            }
        } else {
            EditText e3;
            e3 = valueEditText;
            if (e3 != null) {
                e3.setTextColor(ContextCompat.getColor(getContext(), BaseActivity.disabledTextColor));
            }
        }
    }

    /**
     * Divider thickness in whole pixels, taken from Dimens.dividerSize. It is shared by the
     * vertical divider in the row and the line under it.
     */
    private int getPixelValueFromDp() {
        return (int) getResources().getDimension(Dimens.dividerSize);
    }

    private int dimenToPixels(int resourceId) {
        return (int) getResources().getDimension(resourceId);
    }

    /**
     * Vertical separator between label and field: it is dividerSize wide and as tall as the row.
     */
    private View createDividerView(Context context) {
        View view = new View(context);
        ViewGroup.LayoutParams viewParam = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        viewParam.width = getPixelValueFromDp();
        int dividerColor = ContextCompat.getColor(context, BaseActivity.dividerColor);
        view.setBackgroundColor(dividerColor);
        view.setLayoutParams(viewParam);
        return view;
    }

    /**
     * The TypedArray is recycled in finally even when a read throws. After an exception, the
     * fields not yet read keep their Java defaults. Otherwise the fallbacks are the BaseActivity
     * colours, CENTER_VERTICAL gravity, length 100, TYPE_CLASS_TEXT and editable true.
     */
    private void readAttributes(AttributeSet attrs) {
        Context context = getContext();
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.ReportDetailEditText);
        try {
            labelText = a.getString(Styleable.ReportDetailEditText_labelText);
            valueText = a.getString(Styleable.ReportDetailEditText_valueText);
            labelTextColor = a.getColor(Styleable.ReportDetailEditText_labelTextColor, ContextCompat.getColor(getContext(), BaseActivity.labelTextColor));
            labelTextGravity = a.getInt(Styleable.ReportDetailEditText_labelTextGravity, Gravity.CENTER_VERTICAL);
            valueTextColor = a.getColor(Styleable.ReportDetailEditText_valueTextColor, ContextCompat.getColor(getContext(), BaseActivity.valueTextColor));
            length = a.getInt(Styleable.ReportDetailEditText_length, 100);
            hint = a.getString(Styleable.ReportDetailEditText_hint);
            inputType = a.getInt(Styleable.ReportDetailEditText_inputType, InputType.TYPE_CLASS_TEXT);
            editable = a.getBoolean(Styleable.ReportDetailEditText_isEditable, true);
            asteriskMark = a.getBoolean(Styleable.ReportDetailEditText_asteriskMark, false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            a.recycle();
        }
    }

    public final String getLabelText() {
        return labelText;
    }

    /**
     * Updates the label text only. The asterisk mark is not reapplied here.
     */
    public final void setLabelText(@NotNull String labelText) {
        this.labelText = labelText;
        TextView labelView1 = labelView;
        if (labelView1 != null)
            labelView1.setText(labelText);
    }

    public final int getLabelTextColor() {
        return labelTextColor;
    }

    public final void setLabelTextColor(int labelTextColor) {
        this.labelTextColor = labelTextColor;
        TextView labelView1 = labelView;
        if (labelView1 != null)
            labelView1.setTextColor(labelTextColor);
    }

    public final int getLabelTextGravity() {
        return labelTextGravity;
    }

    public final void setLabelTextGravity(int labelTextGravity) {
        this.labelTextGravity = labelTextGravity;
        TextView labelview = labelView;
        if (labelview != null)
            labelview.setGravity(labelTextGravity);
    }

    public final String getValueText() {
        return valueText;
    }

    /**
     * setText fires the attached listener, so valueText is then overwritten with the trimmed text.
     * For example, " 12 " ends up stored as "12", and the external watcher is notified.
     */
    public final void setValueText(@NotNull String valueText) {
        this.valueText = valueText;
        EditText e = valueEditText;
        if (e != null)
            e.setText(valueText);
    }

    public final int getValueTextColor() {
        return valueTextColor;
    }

    public final void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
        EditText e = valueEditText;
        if (e != null)
            e.setTextColor(valueTextColor);
    }

    public final String getHint() {
        return hint;
    }

    public final void setHint(@NotNull String hint) {
        this.hint = hint;
        EditText e = valueEditText;
        if (e != null)
            e.setHint(hint);
    }

    public final MaxLengthEditText getValueEditText() {
        return valueEditText;
    }

    /**
     * Only swaps the reference. The child already in the layout stays, and later setters act on
     * the view passed in here.
     */
    public final void setValueEditText(MaxLengthEditText valueEditText) {
        this.valueEditText = valueEditText;
    }

    public final int getLength() {
        return length;
    }

    /**
     * The new length reaches the field only if valueEditText has been created, which init does in
     * the constructor.
     */
    public final void setLength(int length) {
        this.length = length;
        MaxLengthEditText mle = valueEditText;
        if (mle != null)
            mle.setLength(length);
    }

    /**
     * Static accessors that let the anonymous TextWatcher read the external watcher and store the
     * trimmed text.
     */
    private static TextWatcher getTextWatcher(ReportDetailEditText $this) {
        return $this.valueTextWatcher;
    }

    private static void storeValueText(ReportDetailEditText $this, String string) {
        $this.valueText = string;
    }

    /**
     * Holds a single watcher, and a new call replaces the previous one. The TextWatcher attached
     * in initValueEditText forwards events to whichever watcher is current.
     */
    public final void setTextWatcher(@NotNull TextWatcher valueTextWatcher) {
        this.valueTextWatcher = valueTextWatcher;
    }
}
