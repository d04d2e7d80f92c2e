/*
 * A text view that can mark its label with a red asterisk and show or hide one drawable at its
 * end. setAsteriskMark adds or strips the mark on the current text, and setEndDrawable stores and
 * applies the drawable choice. applyDefaults sets text size, horizontal padding, a two-line limit
 * with an end ellipsis, and then re-applies the stored drawable state, so it gives the same result
 * whether it runs before or after setEndDrawable.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.Dimens;
import app.res.DrawableIds;

import kotlin.text.StringsKt;

public final class AsteriskTextView extends AppCompatTextView {

    /**
     * Remembered so applyDefaults can restore the end drawable after restyling.
     */
    private boolean endDrawableShown;

    private boolean asteriskMark;

    public AsteriskTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Builds the text plus " *" and colors only the star; for example "Name" becomes "Name *" with
     * the red span covering index 5 to 6.
     */
    private void appendAsterisk() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        try {
            ssb.append(getText());

            ssb.append(" ");

            /* Index where color should start */
            int startAt = ssb.length();

            /* Append marking symbol */
            ssb.append("*");

            /* Index where color should end */
            int endAt = ssb.length();

            /* Set text color for marking symbol */
            ssb.setSpan(new ForegroundColorSpan(Color.RED),
                    startAt, endAt, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            /* Apply to UI component */
            setText(ssb);
        } catch (Exception e) {
            // On failure the builder is discarded before setText, so the view keeps its old text.
            e.printStackTrace();
        }
    }

    private int dimenPixels(int resId) {
        // getDimension returns pixels as a float and the cast truncates, so 15.75 becomes 15.
        return (int) getResources().getDimension(resId);
    }

    private void setTextViewEndDrawable(boolean show) {
        if (show) {
            // Only the end slot gets an image; a zero resource ID in any slot means no drawable
            // there.
            setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.endDrawable, 0);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    public final void applyDefaults() {
        /* Set text size */
        setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenPixels(Dimens.textSize));

        int drawablePadding = dimenPixels(Dimens.horizontalPadding);
        setPadding(drawablePadding, 0, drawablePadding, 0);

        setMaxLines(2);
        setEllipsize(TextUtils.TruncateAt.END);

        setTextViewEndDrawable(endDrawableShown);
    }

    public final void setAsteriskMark(boolean asterisk) {
        this.asteriskMark = asterisk;

        if (asterisk) {
            appendAsterisk();
        } else {
            // Every '*' in the text is removed, case-sensitively because of the false flag, while
            // the space before it stays, so "Name *" becomes "Name ".
            String text = getText().toString();

            setText(StringsKt.replace(text, "*", "", false));
        }
    }

    public final void setEndDrawable(boolean show) {
        // Stored first so a later applyDefaults call shows the same state.
        this.endDrawableShown = show;

        setTextViewEndDrawable(show);
    }
}
