/*
 * applyStyle sets text size, horizontal padding, vertical centering, a single line and no
 * background, and installs the symbol filter followed by a length filter built from maxLength,
 * which is 100 unless setLength changed it. setLength stores the new limit and rebuilds the same
 * two-filter array.
 */
package app.ui.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

import app.res.Dimens;

/**
 * Single-line edit text that blocks certain symbols and limits the input length.
 */

public final class MaxLengthEditText extends AppCompatEditText {

    private InputFilter symbolFilter = SymbolFilter.instance;

    private int maxLength = 100;

    public MaxLengthEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final void applyStyle() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenPixels(Dimens.textSize));

        int phSize = dimenPixels(Dimens.horizontalPadding);
        setPadding(phSize, 0, phSize, 0);
        setGravity(Gravity.CENTER_VERTICAL);

        // setFilters replaces the whole filter array, so both filters must be passed together or
        // one would be lost.
        setFilters(new InputFilter[]{symbolFilter, new InputFilter.LengthFilter(maxLength)});

        setMaxLines(1);

        setBackground(null);
    }

    private int dimenPixels(int resId) {
        return (int) getResources().getDimension(resId);
    }

    public final int getLength() {
        return maxLength;
    }

    public final void setLength(int newMaxLength) {
        // Storing the value keeps getLength correct and lets a later applyStyle reuse the new
        // limit.
        this.maxLength = newMaxLength;

        setFilters(new InputFilter[]{symbolFilter, new InputFilter.LengthFilter(newMaxLength)});
    }
}
